/*
 * Polls the server for an available opponent and, when one is reported, marks the user busy in the
 * shared "user_name" preferences and asks the hosting ScreenCaller activity to start a video call.
 * onCreateView reads the stored UserId, creates the static handler and queues the first poll ten
 * seconds out. Each UserPoller run sends a findUser request and queues itself again. onStart and
 * onStop cancel and requeue that same pollTask, so polling runs only while the fragment is started
 * and no call has begun. onUserFound takes a server response and stops polling once it starts a
 * call.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quickblox.videochat.webrtc.QBRTCTypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import videochat.livechat.livevideochat.adultchat.R;
import videochat.livechat.livevideochat.adultchat.activity.ScreenCaller;
import videochat.livechat.livevideochat.adultchat.activity.VideoApplication;

public class OpponentsFragment extends BaseFragment implements View.OnClickListener, Serializable {

    int flag = 0;
    String opponentId;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String userId;
    private Button videoCallButton;
    /**
     * Set only by onUserFound when it starts a call; onStart then leaves polling stopped, and
     * nothing in this class clears it.
     */
    boolean callInProgress = false;
    private View rootView = null;
    /**
     * Static, so they are shared by every instance; each onCreateView replaces both, and onStart
     * and onStop act on whichever was stored last.
     */
    public static Handler handler = null;
    public static Runnable pollTask = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fr_opponents, container, false);
        bindViews(rootView);
        // The same "user_name" file ActLogin fills with UserId, chatid and busy, which is what
        // ties this fragment's decisions to the login screen.
        prefs=this.getActivity().getSharedPreferences("user_name",0);
        editor=prefs.edit();
        flag=prefs.getInt("flag",0);
        userId=prefs.getString("UserId","");
        // Created on the thread running onCreateView, the UI thread, so each poll and its
        // rescheduling run there.
        handler=new Handler();
        startPolling();
        Log.d("Track","onCreateView() from OpponentsFragment Level 2");

        return rootView;
    }

    // Asks the server every 10 seconds whether another user is available.
    class UserPoller implements Runnable
    {
        @Override
        public void run()
        {
            // Request code 54; userId is whatever ActLogin stored under "UserId".
            new ApiRequest(54,OpponentsFragment.this,true).
                    sendRequest("findUser.php?user_id="+userId);
            // Requeues itself, so polling repeats every 10 s until removeCallbacks drops the
            // pending run.
            handler.postDelayed(this,10*1000);
        }
    }

    private void startPolling()
    {
        pollTask=new UserPoller();
        handler.postDelayed(pollTask,10*1000);
    }
    @Override
    public void onStart()
    {
        super.onStart();
        if(pollTask!=null&&!callInProgress)
        {
            // Removing first keeps only one pending run: onCreateView has already posted pollTask,
            // and posting again without removal would leave two self-rescheduling chains and
            // double the poll rate.
            handler.removeCallbacks(pollTask);
            handler.postDelayed(pollTask,10*1000);
        }
    }
    @Override
    public void onStop()
    {
        if(pollTask!=null)
        {
            handler.removeCallbacks(pollTask);
        }
        super.onStop();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        Log.d("Track","onCreate() from OpponentsFragment");
        super.onCreate(savedInstanceState);
    }


    private void bindViews(View v) {
        videoCallButton = (Button) v.findViewById(R.id.btnVideoCall);
        videoCallButton.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Only the video-call button sets a type; startCall receives the type alone.
        QBRTCTypes.QBConferenceType qbConferenceType = null;
        switch (v.getId()) {

            case R.id.btnVideoCall:
                qbConferenceType = QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO;
                break;
        }

        Map<String, String> userInfo = new HashMap<String, String>();
        userInfo.put("any_custom_data", "some data");
        userInfo.put("my_avatar_url", "avatar_reference");

        List<Integer> opponentsList = new ArrayList<>();
        opponentsList.add(VideoApplication.opponentId);
        ((ScreenCaller) getActivity()).startCall(qbConferenceType );

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    public void onUserFound(int reqCode,ApiResponse response)
    {
        // An empty chatId in the response means no opponent is available, so nothing happens.
        opponentId="";
        if(!response.chatId.equals(""))
        {
            opponentId=response.chatId;
            // parseInt throws NumberFormatException if the chat id is not a plain integer.
            VideoApplication.opponentId=Integer.parseInt(opponentId);
            boolean busy=prefs.getBoolean("busy", false);
            String chatid=prefs.getString("chatid", "");
            // Starts a call only when not already busy and the reported id differs from the user's
            // own QuickBlox id, which ActLogin saves as "chatid"; e.g. own chatid "1234" and a
            // response of "1234" is skipped.
            if(busy==false&&!chatid.equals(opponentId))
            {
                // Committed before starting the call so later poll responses see busy and start no
                // second call; ActLogin and MyService reset it to false.
                editor.putBoolean("busy", true);
                editor.commit();
                QBRTCTypes.QBConferenceType qbConferenceType =QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO;
                handler.removeCallbacks(pollTask);
                callInProgress=true;
                response.chatId="";
                // Any exception from startCall, including a cast failure if the host is not
                // ScreenCaller, is discarded, leaving busy true and polling stopped.
                try
                {
                    ((ScreenCaller) getActivity()).startCall(qbConferenceType );
                }catch(Exception e)
                {
                }
            }

        }
        else if(!response.result.equals(""))
        {


        }
    }

}
