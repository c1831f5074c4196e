// Stand-in for the QuickBlox SDK (sign-in, chat and video calls), which is not served: users are kept in memory.
package com.quickblox.auth;

import android.os.Bundle;

import com.quickblox.auth.model.QBSession;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.Collections;

public class QBAuth {
    // An application session: no user signed in.
    public static void createSession(QBEntityCallback<QBSession> callback) {
        callback.onSuccess(new QBSession(null), new Bundle());
    }

    public static void createSession(String login, String password, QBEntityCallback<QBSession> callback) {
        QBUser user = QBUsers.find(login, password);
        if (user == null) {
            callback.onError(Collections.singletonList("Unauthorized"));
            return;
        }
        callback.onSuccess(new QBSession(user.getId()), new Bundle());
    }
}
