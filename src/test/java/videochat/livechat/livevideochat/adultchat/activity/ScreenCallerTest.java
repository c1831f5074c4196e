/*
 * Robolectric tests of ScreenCaller and MyService against the local API server that ApiServerRule
 * starts. They check that creating the screen starts MyService, that the video call button calls
 * VideoApplication.opponentId, and that both pressing back and removing the task take the user
 * offline. assertNobodyOnline adds an offline user and queries findUser until the status is 0,
 * meaning no other user still has a non-zero session.
 */
package videochat.livechat.livevideochat.adultchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.quickblox.videochat.webrtc.QBRTCTypes;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import videochat.livechat.livevideochat.adultchat.R;

@RunWith(RobolectricTestRunner.class)
public class ScreenCallerTest {
    @Rule
    public ApiServerRule server = new ApiServerRule();

    private void assertNobodyOnline() throws Exception {
        String other = server.addOnlineUser("0");
        // The query is repeated until it holds, because the app's session update may reach the
        // server after the first query.
        ApiServerRule.await(() -> server.get("findUser.php?user_id=" + other).getString("status").equals("0"));
    }

    @Test
    public void videoCallButtonCallsTheConferenceUser() {
        // startCall reads the static opponentId, so it must be set before the button is clicked.
        VideoApplication.opponentId = 42;
        ScreenCaller screen = Robolectric.buildActivity(ScreenCaller.class).setup().get();
        // Robolectric records started services without running them, so the test can check that
        // creation started MyService.
        assertEquals(MyService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());

        screen.findViewById(R.id.btnVideoCall).performClick();
        assertEquals(Collections.singletonList(42), screen.currentSession.getOpponents());
        assertEquals(QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO, screen.currentSession.getConferenceType());
        assertTrue(screen.currentSession.isStarted());
    }

    @Test
    public void backClosesTheSession() throws Exception {
        // The user is registered with session 500 so there is someone to take offline; pressing
        // back must reset that session to 0.
        String me = server.addOnlineUser("500");
        ApiServerRule.prefs().edit().putString("UserId", me).commit();
        ScreenCaller screen = Robolectric.buildActivity(ScreenCaller.class).setup().get();
        screen.onBackPressed();

        assertTrue(screen.isFinishing());
        // Waiting for the toast shows that the reply to the back request was handled on the main
        // looper even though the activity is finishing.
        ApiServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Session Closed", ShadowToast.getTextOfLatestToast());
        assertNobodyOnline();
    }

    @Test
    public void removedTaskTakesTheUserOffline() throws Exception {
        String me = server.addOnlineUser("500");
        // busy is set to true so the test can see onTaskRemoved clear it, as well as end the
        // session and stop the service, when it is called with a null intent.
        ApiServerRule.prefs().edit().putString("UserId", me).putBoolean("busy", true).commit();
        MyService service = Robolectric.buildService(MyService.class).create().get();
        service.onTaskRemoved(null);

        assertFalse(ApiServerRule.prefs().getBoolean("busy", true));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNobodyOnline();
    }
}
