/*
 * End-to-end Robolectric tests of the Go button on ActLogin against the local API server that
 * ApiServerRule starts for each test. goAs builds the screen, clears anything it launched at
 * start, types a name, resets toasts and clicks Go. awaitCallerScreen then runs the main looper
 * until an activity has been started and checks that it is ScreenCaller. assertOnline registers a
 * second, offline user and asks the server whom it finds, so the answer must be the chat id the
 * login saved. The tests cover a new user, a returning user, and failures that must leave the
 * screen ready for another try.
 */
package videochat.livechat.livevideochat.adultchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiConstants;
import videochat.livechat.livevideochat.adultchat.R;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    @Rule
    public ApiServerRule server = new ApiServerRule();

    private ActLogin goAs(String name) {
        ActLogin activity = Robolectric.buildActivity(ActLogin.class).setup().get();
        // Whatever the start launched is dropped first, so awaitCallerScreen sees only what Go
        // starts.
        shadowOf(activity).clearNextStartedActivities();
        ((EditText) activity.findViewById(R.id.username)).setText(name);
        ShadowToast.reset();
        activity.findViewById(R.id.go).performClick();
        return activity;
    }

    private Intent awaitCallerScreen(ActLogin activity) throws Exception {
        ApiServerRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenCaller.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void assertOnline(String chatId) throws Exception {
        String other = server.addOnlineUser("0");
        // findUser skips the asking user and offline users, so when the logged-in user is the only
        // one online it returns that user's session, which login should have set to the chat id.
        assertEquals(chatId, server.get("findUser.php?user_id=" + other).getString("other_user_id"));
    }

    @Test
    public void newUserRegistersLogsInAndOpensCallerScreen() throws Exception {
        // The name contains & and =, which must be URL-encoded in the query or the server would
        // split it into other parameters; the stored tag checks that it arrived whole.
        Intent intent = awaitCallerScreen(goAs("Al & Bo=1"));

        assertEquals("Al & Bo=1", intent.getStringExtra("login"));
        assertEquals("Al & Bo=1", ApiServerRule.prefs().getString("username", ""));
        String userId = ApiServerRule.prefs().getString("UserId", "");
        String chatId = ApiServerRule.prefs().getString("chatid", "");
        assertTrue(!userId.isEmpty() && !chatId.isEmpty());
        assertEquals("Al & Bo=1", server.tag(userId));
        // The chat login is "userAD" plus the server user id, and the password must differ from
        // "password" plus the id, the form the returning-user test signs up with.
        assertEquals("userAD" + userId, VideoApplication.userLogin);
        assertNotEquals("password" + userId, VideoApplication.userPassword);
        assertOnline(chatId);
        awaitCallerScreen(goAs("Al")); // logs in again with the chat password it keeps
    }

    @Test
    public void returningUserLogsInStraightAway() throws Exception {
        // The returning user is registered on the server and signed up to QuickBlox directly, and
        // only UserId is saved, so Go is expected to keep that UserId and fill in the chat id.
        String userId = server.get("add_new_user.php?user_tag=carol&device_token=&device_type=0").getString("user_id");
        QBUser user = new QBUser("userAD" + userId, "password" + userId);
        QBUsers.signUp(user, new QBEntityCallbackImpl<QBUser>());
        ApiServerRule.prefs().edit().putString("UserId", userId).commit();

        awaitCallerScreen(goAs("carol"));

        assertEquals(userId, ApiServerRule.prefs().getString("UserId", ""));
        // The saved chat id must be the id QuickBlox gave the user at sign-up.
        assertEquals(String.valueOf(user.getId()), ApiServerRule.prefs().getString("chatid", ""));
        assertOnline(String.valueOf(user.getId()));
    }

    private void assertCanTryAgain(ActLogin activity) throws Exception {
        // Waiting for Go to be enabled again works as the end signal, because every failure path
        // is expected to re-enable it.
        ApiServerRule.await(() -> activity.findViewById(R.id.go).isEnabled());
        assertEquals("You are not connected to the internet.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedLoginLetsTheUserTryAgain() throws Exception {
        // UserId 999 was never registered in this test, so logging in with it is expected to fail.
        ApiServerRule.prefs().edit().putString("UserId", "999").commit();
        assertCanTryAgain(goAs("dave"));

        // QuickBlox can't be reached right after registration: the next Go registers again
        ActLogin activity = goAs("");
        // The screen is put into its busy state by hand and SessionCallback's error handler is
        // called directly to act out a chat-service timeout.
        activity.goButton.setEnabled(false);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.new SessionCallback().onError(Collections.singletonList("timeout"));
        assertCanTryAgain(activity);
        assertEquals("", ApiServerRule.prefs().getString("UserId", ""));

        // an HTTP error, then an error page instead of JSON
        int[] status = {500};
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> {
            // A content length of 6 matches the 6 bytes of "<html>" written next.
            exchange.sendResponseHeaders(status[0], 6);
            exchange.getResponseBody().write("<html>".getBytes());
            exchange.close();
        });
        page.start();
        // Pointing BASE_URL at this page makes the app's next requests receive the HTML; the rule
        // sets BASE_URL again before the next test.
        ApiConstants.BASE_URL = "http://localhost:" + page.getAddress().getPort() + "/";
        assertCanTryAgain(goAs("dave"));
        // With status 200, the same non-JSON body must still end in the connection-error toast.
        status[0] = 200;
        assertCanTryAgain(goAs("dave"));
        page.stop(0);
    }
}
