/*
 * An Application subclass that stores itself in a static field from onCreate on, so getInstance
 * returns null until that has run. Static fields hold login details and the opponentId that
 * ScreenCaller calls. addToRequestQueue drops null requests and creates a single Volley queue from
 * the application context on first use.
 */
package videochat.livechat.livevideochat.adultchat.activity;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VideoApplication extends Application {
    public static String userLogin;
    public static String userPassword;
    public static int sessionUserId;
    public static int opponentId;
    private static VideoApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized VideoApplication getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (request == null) {
            return;
        }
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}
