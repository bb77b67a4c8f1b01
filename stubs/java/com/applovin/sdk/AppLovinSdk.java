/* Stand-in for AppLovin's SDK: the SDK instance of an SDK key, with its native ad and postback services. */
package com.applovin.sdk;

import android.content.Context;

import com.applovin.nativeAds.AppLovinNativeAdService;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdk {
    private static final Map<String, AppLovinSdk> INSTANCES = new HashMap<>();

    private final AppLovinNativeAdService nativeAdService;
    private final AppLovinPostbackService postbackService = new AppLovinPostbackService();

    private AppLovinSdk(String sdkKey) {
        nativeAdService = new AppLovinNativeAdService(sdkKey);
    }

    /**
     * The one instance of the SDK key, made on first use
     */
    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        if (!INSTANCES.containsKey(sdkKey)) {
            INSTANCES.put(sdkKey, new AppLovinSdk(sdkKey));
        }
        return INSTANCES.get(sdkKey);
    }

    public AppLovinNativeAdService getNativeAdService() {
        return nativeAdService;
    }

    public AppLovinPostbackService getPostbackService() {
        return postbackService;
    }
}
