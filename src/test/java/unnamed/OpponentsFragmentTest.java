/*
 * Robolectric tests of the OpponentsFragment that ScreenCaller shows, run against the local API
 * server that ApiServerRule starts for each test. startAs saves a user id, chat id "500" and a
 * busy flag, then builds ScreenCaller and takes the fragment from the content area. poll moves the
 * main looper clock on by 10 s and waits until the fragment has set opponentId again. The tests
 * check two cases: the first other online user is called by video and the shared pollTask is no
 * longer scheduled; with nobody online, or while busy, no call is made and polling goes on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.quickblox.videochat.webrtc.QBRTCTypes;

import java.time.Duration;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import videochat.livechat.livevideochat.adultchat.activity.ApiServerRule;
import videochat.livechat.livevideochat.adultchat.activity.ScreenCaller;

@RunWith(RobolectricTestRunner.class)
public class OpponentsFragmentTest {
    @Rule
    public ApiServerRule server = new ApiServerRule();

    private SharedPreferences prefs;
    private ActivityController<ScreenCaller> controller;
    private ScreenCaller screen;
    private OpponentsFragment fragment;

    private void startAs(String userId, boolean busy) {
        prefs = ApiServerRule.prefs();
        prefs.edit().putString("UserId", userId).putString("chatid", "500").putBoolean("busy", busy).commit();
        controller = Robolectric.buildActivity(ScreenCaller.class).setup();
        screen = controller.get();
        fragment = (OpponentsFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
    }

    // Lets the 10 s poll run and waits for its answer.
    private void poll() throws Exception {
        // Clearing opponentId first makes the wait below see only the answer to this poll, not one
        // left over from an earlier poll.
        fragment.opponentId = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ApiServerRule.await(() -> fragment.opponentId != null);
    }

    @Test
    public void callsTheFirstOnlineUserAndStopsPolling() throws Exception {
        // Users are added in order and the server returns the session of the first other user
        // whose session is not 0, so the expected opponent is 77.
        String me = server.addOnlineUser("500");
        server.addOnlineUser("77");
        startAs(me, false);
        poll();

        assertEquals(Collections.singletonList(77), screen.currentSession.getOpponents());
        assertEquals(QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO, screen.currentSession.getConferenceType());
        assertTrue(screen.currentSession.isStarted());
        assertTrue(prefs.getBoolean("busy", false));
        assertFalse(OpponentsFragment.handler.hasCallbacks(OpponentsFragment.pollTask));
        // Taking the activity through pause, stop, restart and resume checks that returning to the
        // screen does not start polling again once a call has begun.
        controller.pause().stop().restart().resume();
        assertFalse(OpponentsFragment.handler.hasCallbacks(OpponentsFragment.pollTask));
    }

    @Test
    public void callsNobodyWhenNoneOnlineOrBusy() throws Exception {
        String me = server.addOnlineUser("500");
        startAs(me, false);
        poll();
        // With only this user online, the server answers status 0 and the fragment is expected to
        // hold an empty opponentId rather than null.
        assertEquals("", fragment.opponentId);
        // In this case polling must survive the same lifecycle round trip and stay scheduled.
        controller.pause().stop().restart().resume();
        assertTrue(OpponentsFragment.handler.hasCallbacks(OpponentsFragment.pollTask));

        server.addOnlineUser("77");
        // Marking the user busy before the next poll checks that a found opponent (77) is recorded
        // but no session is created.
        prefs.edit().putBoolean("busy", true).commit();
        poll();
        assertEquals("77", fragment.opponentId);
        assertNull(screen.currentSession);
        assertTrue(OpponentsFragment.handler.hasCallbacks(OpponentsFragment.pollTask));
    }
}
