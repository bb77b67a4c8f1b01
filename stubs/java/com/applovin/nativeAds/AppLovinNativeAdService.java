/* Stand-in for AppLovin's SDK: the native ad service, which serves the SDK key's ad from AdInventory. */
package com.applovin.nativeAds;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Map;

import standin.AdInventory;

public class AppLovinNativeAdService {
    private static final int NO_FILL = 204;

    private final String sdkKey;

    public AppLovinNativeAdService(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    /**
     * Gives the listener, on the main thread, the key's one ad whatever the count, or the no-fill code
     */
    public void loadNativeAds(int count, final AppLovinNativeAdLoadListener listener) {
        final Map<String, String> fields = AdInventory.get(sdkKey);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fields == null) {
                    listener.onNativeAdsFailedToLoad(NO_FILL);
                } else {
                    listener.onNativeAdsLoaded(Collections.singletonList(new AppLovinNativeAd(fields)));
                }
            }
        });
    }
}
