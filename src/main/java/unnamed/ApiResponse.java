/*
 * Five public string fields, each initialised to an empty string rather than null.
 */
package unnamed;

public class ApiResponse {
    public String status = "";
    public String userId = "";
    public String message = "";
    public String chatId = "";
    public String result = "";
}
