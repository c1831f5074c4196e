/*
 * A single-method callback given an int request type and an ApiResponse.
 */
package unnamed;

public interface ResponseListener {
    void onResponse(int requestType, ApiResponse response);
}
