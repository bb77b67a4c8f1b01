package com.nordenor.android.sdk.networks.adapters;

import android.content.Context;

import com.appnext.nativeads.NativeAd;

/**
 * Initialises Appnext's SDK, which the Appnext adapter does before each load.
 */
public final class NetworkSdkInitializer {

    private NetworkSdkInitializer() {
    }

    public static void initSDK(Context context) {
        // Runs on every call; nothing here keeps it to once.
        NativeAd.init(context);
    }
}
