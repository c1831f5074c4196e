package videochat.livechat.livevideochat.adultchat.activity;

import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import apiserver.ApiServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ApiConstants;

/** Starts the API stand-in server on a free port for one test and points the app at it. */
public class ApiServerRule extends ExternalResource {
    private ApiServer server;

    @Override
    protected void before() throws Throwable {
        server = new ApiServer(0);
        ApiConstants.BASE_URL = "http://localhost:" + server.start() + "/";
    }

    @Override
    protected void after() {
        server.stop();
    }

    public JSONObject get(String path) throws Exception {
        try (InputStream in = new URL(ApiConstants.BASE_URL + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public String tag(String userId) {
        return server.tags.get(userId);
    }

    public String addOnlineUser(String session) throws Exception {
        String id = get("add_new_user.php?user_tag=bob&device_token=&device_type=0").getString("user_id");
        get("update_session.php?session=" + session + "&user_id=" + id);
        return id;
    }

    /** The app's own preferences, where it keeps the user. */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_name", 0);
    }

    /** Runs the main looper, where the app's HTTP answers arrive, until done holds. */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
