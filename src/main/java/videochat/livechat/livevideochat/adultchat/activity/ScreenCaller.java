/*
 * An activity that, when created, fills its whole content area with an OpponentsFragment and
 * starts MyService. startCall builds a QuickBlox WebRTC session whose only opponent is the static
 * VideoApplication.opponentId, starts the call at once and keeps the session in currentSession,
 * which stays null until then. Pressing back hands ApiRequest the update_session.php path with
 * session 0 and the saved UserId, then finishes without waiting for the answer.
 */
package videochat.livechat.livevideochat.adultchat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiRequest;
import unnamed.OpponentsFragment;

public class ScreenCaller extends Activity {
    public QBRTCSession currentSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new OpponentsFragment()).commit();
        startService(new Intent(this, MyService.class));
    }

    public void startCall(QBRTCTypes.QBConferenceType conferenceType) {
        List<Integer> opponents = new ArrayList<>();
        opponents.add(VideoApplication.opponentId);
        currentSession = QBRTCClient.getInstance(this).createNewSessionWithOpponents(opponents, conferenceType);
        currentSession.startCall(new HashMap<String, String>());
    }

    @Override
    public void onBackPressed() {
        // If no UserId is saved under "user_name", the user_id parameter is sent empty.
        new ApiRequest(57, this, true).
                sendRequest("update_session.php?session=" + 0 + "&" + "user_id=" + getSharedPreferences("user_name", 0).getString("UserId", ""));
        finish();
    }
}
