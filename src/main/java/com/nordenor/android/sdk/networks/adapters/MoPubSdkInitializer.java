package com.nordenor.android.sdk.networks.adapters;

import android.content.Context;

import com.mopub.common.MoPub;
import com.mopub.common.SdkInitializationListener;

/**
 * Initializes MoPub's SDK for the ad unit that a native ad loads.
 */
public final class MoPubSdkInitializer {
    /**
     * Volatile, since MoPub's listener may set it on a thread other than the reader's.
     */
    private static volatile boolean initializationCompleted;

    private MoPubSdkInitializer() {
    }

    /**
     * Asks MoPub to initialize with the ad unit id; until MoPub reports completion, the
     * initialisation counts as not completed.
     */
    public static void initializeSdk(Context context, String adUnitId) {
        // Reset first, so a new call reads as not completed until its own listener fires, even
        // after an earlier one completed.
        initializationCompleted = false;
        MoPub.initializeSdk(context, adUnitId, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                initializationCompleted = true;
            }
        });
    }

    /**
     * Whether MoPub has completed the last initialisation asked for
     */
    public static boolean isInitializationCompleted() {
        return initializationCompleted;
    }
}
