// Stand-in for the QuickBlox SDK (sign-in, chat and video calls), which is not served: users are kept in memory.
package com.quickblox.auth.model;

public class QBSession {
    private final Integer userId;

    public QBSession(Integer userId) {
        this.userId = userId;
    }

    public Integer getUserId() {
        return userId;
    }
}
