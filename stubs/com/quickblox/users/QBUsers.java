// Stand-in for the QuickBlox SDK (sign-in, chat and video calls), which is not served: users are kept in memory.
package com.quickblox.users;

import android.os.Bundle;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.users.model.QBUser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class QBUsers {
    private static final Map<String, QBUser> users = new HashMap<>();
    private static int lastId = 0;

    public static void signUp(QBUser user, QBEntityCallback<QBUser> callback) {
        if (users.containsKey(user.getLogin())) {
            callback.onError(Collections.singletonList("login has already been taken"));
            return;
        }
        user.setId(++lastId);
        users.put(user.getLogin(), user);
        callback.onSuccess(user, new Bundle());
    }

    // The signed-up user with this login and password, or null.
    public static QBUser find(String login, String password) {
        QBUser user = users.get(login);
        return user != null && user.getPassword().equals(password) ? user : null;
    }
}
