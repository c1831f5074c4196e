// Stand-in for the QuickBlox SDK (sign-in, chat and video calls), which is not served: users are kept in memory.
package com.quickblox.core;

import android.os.Bundle;

import java.util.List;

// An adapter: a caller overrides the answers it waits for, the others are ignored.
public class QBEntityCallbackImpl<T> implements QBEntityCallback<T> {
    @Override
    public void onSuccess(T result, Bundle params) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(List<String> errors) {
    }
}
