package unnamed;

public class ApiConstants {
    // The API server's address: the stand-in server on this machine unless -Dapi.base.url says otherwise.
    public static String BASE_URL = System.getProperty("api.base.url", "http://localhost:8080/");
    public static final int REQUEST_REGISTER_USER = 51;
    public static final int REQUEST_CHECK_SESSION = 52;
    public static final int REQUEST_UPDATE_SESSION = 53;
    public static String deviceToken = "";
}
