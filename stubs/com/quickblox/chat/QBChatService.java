// Stand-in for the QuickBlox SDK (sign-in, chat and video calls), which is not served: users are kept in memory.
package com.quickblox.chat;

import android.content.Context;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.Collections;

public class QBChatService {
    private static QBChatService instance;

    public static boolean isInitialized() {
        return instance != null;
    }

    public static void init(Context context) {
        instance = new QBChatService();
    }

    public static QBChatService getInstance() {
        return instance;
    }

    public void login(QBUser user, QBEntityCallback callback) {
        if (QBUsers.find(user.getLogin(), user.getPassword()) == null) {
            callback.onError(Collections.singletonList("Unauthorized"));
            return;
        }
        callback.onSuccess();
    }
}
