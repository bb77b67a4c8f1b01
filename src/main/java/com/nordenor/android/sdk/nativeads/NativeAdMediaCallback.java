package com.nordenor.android.sdk.nativeads;

/**
 * Video events of a native ad, for the publisher.
 */
public interface NativeAdMediaCallback {
    /**
     * Each event is its own call, with no arguments.
     */
    void onVideoStart();

    void onVideoPlay();

    void onVideoPause();

    void onVideoCompleted();

    void onVideoError();

    void onEnterFullscreen();

    void onExitFullscreen();
}
