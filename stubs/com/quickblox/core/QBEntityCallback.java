// Stand-in for the QuickBlox SDK (sign-in, chat and video calls), which is not served: users are kept in memory.
package com.quickblox.core;

import android.os.Bundle;

import java.util.List;

public interface QBEntityCallback<T> {
    void onSuccess(T result, Bundle params);

    void onSuccess();

    void onError(List<String> errors);
}
