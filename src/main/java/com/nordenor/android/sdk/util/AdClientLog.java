/*
 * Passes debug and error messages, with an optional throwable, to Android's Log under the caller's
 * tag, unchanged.
 */
package com.nordenor.android.sdk.util;

import android.util.Log;

/**
 * The SDK's log.
 */
public final class AdClientLog {

    /**
     * No instances; every member is static.
     */
    private AdClientLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
