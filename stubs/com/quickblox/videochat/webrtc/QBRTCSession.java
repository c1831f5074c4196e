// Stand-in for the QuickBlox SDK (sign-in, chat and video calls), which is not served: users are kept in memory.
// No media flows here: a call only records that it was started, to whom and of which type.
package com.quickblox.videochat.webrtc;

import java.util.List;
import java.util.Map;

public class QBRTCSession {
    private final List<Integer> opponents;
    private final QBRTCTypes.QBConferenceType conferenceType;
    private boolean started;

    QBRTCSession(List<Integer> opponents, QBRTCTypes.QBConferenceType conferenceType) {
        this.opponents = opponents;
        this.conferenceType = conferenceType;
    }

    public void startCall(Map<String, String> userInfo) {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public List<Integer> getOpponents() {
        return opponents;
    }

    public QBRTCTypes.QBConferenceType getConferenceType() {
        return conferenceType;
    }
}
