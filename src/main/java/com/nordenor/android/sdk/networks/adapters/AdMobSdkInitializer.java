package com.nordenor.android.sdk.networks.adapters;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Initialises the Google Mobile Ads SDK once, with the app's AdMob application id
 */
public final class AdMobSdkInitializer {
    /**
     * Read and written only under the class lock of initialize, so concurrent calls initialise
     * once.
     */
    private static boolean initialized;

    private AdMobSdkInitializer() {
    }

    public static synchronized void initialize(Context context, String appId) {
        if (!initialized) {
            // The application context keeps the SDK from holding on to an activity.
            MobileAds.initialize(context.getApplicationContext(), appId);
            initialized = true;
        }
    }
}
