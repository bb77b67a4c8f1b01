/*
 * Gives every native ad event an empty default, so a publisher overrides only the events it uses;
 * the one-argument onFailedToReceiveAd forwards to the two-argument form with a null message.
 */
package com.nordenor.android.sdk.nativeads;

/**
 * Events of a native ad; the publisher overrides those it needs.
 */
public abstract class AbstractNativeAdListener {

    public void onReceivedAd(AdClientNativeAd nativeAd, boolean isReady) {
    }

    public void onFailedToReceiveAd(AdClientNativeAd nativeAd, String errorMessage) {
    }

    public void onFailedToReceiveAd(AdClientNativeAd nativeAd) {
        onFailedToReceiveAd(nativeAd, null);
    }

    public void onLoadError(AdClientNativeAd nativeAd, String errorMessage) {
    }

    public void onClickedAd(AdClientNativeAd nativeAd) {
    }

    public void onImpression(AdClientNativeAd nativeAd) {
    }

    public void onShowedAd(AdClientNativeAd nativeAd) {
    }
}
