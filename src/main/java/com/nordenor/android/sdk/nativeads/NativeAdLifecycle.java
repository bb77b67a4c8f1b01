package com.nordenor.android.sdk.nativeads;

/**
 * A third-party view that follows the native ad's lifecycle.
 */
public interface NativeAdLifecycle {
    void pause();

    void resume();

    /**
     * Called when the media view holding it is removed.
     */
    void destroy();
}
