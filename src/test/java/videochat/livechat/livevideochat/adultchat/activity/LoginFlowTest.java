package videochat.livechat.livevideochat.adultchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import videochat.livechat.livevideochat.adultchat.R;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    @Rule
    public ApiServerRule server = new ApiServerRule();

    private ActLogin goAs(String name) {
        ActLogin activity = Robolectric.buildActivity(ActLogin.class).setup().get();
        shadowOf(activity).clearNextStartedActivities();
        ((EditText) activity.findViewById(R.id.username)).setText(name);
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
        assertEquals(chatId, server.get("findUser.php?user_id=" + other).getString("other_user_id"));
    }

    @Test
    public void newUserRegistersLogsInAndOpensCallerScreen() throws Exception {
        Intent intent = awaitCallerScreen(goAs("alice"));

        assertEquals("alice", intent.getStringExtra("login"));
        assertEquals("alice", ApiServerRule.prefs().getString("username", ""));
        String userId = ApiServerRule.prefs().getString("UserId", "");
        String chatId = ApiServerRule.prefs().getString("chatid", "");
        assertTrue(!userId.isEmpty() && !chatId.isEmpty());
        assertEquals("userAD" + userId, VideoApplication.reasonValue);
        assertOnline(chatId);
    }

    @Test
    public void returningUserLogsInStraightAway() throws Exception {
        String userId = server.get("add_new_user.php?user_tag=carol&device_token=&device_type=0").getString("user_id");
        QBUser user = new QBUser("userAD" + userId, "password" + userId);
        QBUsers.signUp(user, new QBEntityCallbackImpl<QBUser>());
        ApiServerRule.prefs().edit().putString("UserId", userId).commit();

        awaitCallerScreen(goAs("carol"));

        assertEquals(userId, ApiServerRule.prefs().getString("UserId", ""));
        assertEquals(String.valueOf(user.getId()), ApiServerRule.prefs().getString("chatid", ""));
        assertOnline(String.valueOf(user.getId()));
    }

    @Test
    public void refusedLoginLetsTheUserTryAgain() throws Exception {
        ApiServerRule.prefs().edit().putString("UserId", "999").commit();
        ActLogin activity = goAs("dave");

        ApiServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You are not connected to the internet.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.go).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
