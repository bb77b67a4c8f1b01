/* Stand-in for MoPub's SDK: its initialisation, which completes for any non-empty ad unit id. */
package com.mopub.common;

import android.content.Context;
import android.text.TextUtils;

public final class MoPub {
    private MoPub() {
    }

    public static void initializeSdk(Context context, String adUnitId, SdkInitializationListener listener) {
        if (!TextUtils.isEmpty(adUnitId)) {
            listener.onInitializationFinished();
        }
    }
}
