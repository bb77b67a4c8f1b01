/*
 * Starts Mintegral's SDK with the app id and key, and reports whether the SDK's status has reached
 * COMPLETED. Each call to initialize passes the id and key to the SDK's init again.
 */
package com.nordenor.android.sdk.networks.adapters;

import android.content.Context;

import com.mintegral.msdk.out.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;

/**
 * Initialises Mintegral's SDK with the publisher's app id and key.
 */
public final class MintegralSdkInitializer {
    private MintegralSdkInitializer() {
    }

    public static void initialize(Context context, String appId, String appKey) {
        MIntegralSDKFactory.getMIntegralSDK().init(appId, appKey, context);
    }

    public static boolean isInitializationCompleted() {
        return MIntegralSDKFactory.getMIntegralSDK().getStatus() == MIntegralSDK.Status.COMPLETED;
    }
}
