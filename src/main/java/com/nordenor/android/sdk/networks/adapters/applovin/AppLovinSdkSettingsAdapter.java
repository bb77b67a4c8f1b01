package com.nordenor.android.sdk.networks.adapters.applovin;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkSettings;

/**
 * The AppLovin SDK settings that this SDK makes its AppLovin instances with
 */
public class AppLovinSdkSettingsAdapter extends AppLovinSdkSettings {

    /**
     * Implicitly calls AppLovin's no-argument settings constructor.
     */
    public AppLovinSdkSettingsAdapter(Context context) {
    }
}
