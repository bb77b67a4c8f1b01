/* Stand-in for Appnext's SDK: the events of a native ad, which arrive on the main thread. */
package com.appnext.nativeads;

import com.appnext.core.AppnextError;

public abstract class NativeAdListener {

    public void onAdLoaded(NativeAd nativeAd) {
    }

    public void onError(NativeAd nativeAd, AppnextError appnextError) {
    }

    public void onAdClicked(NativeAd nativeAd) {
    }

    public void adImpression(NativeAd nativeAd) {
    }
}
