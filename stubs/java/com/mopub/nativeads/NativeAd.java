/* Stand-in for MoPub's SDK: a served native ad, which reports its clicks and its impression. */
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {
    private final BaseNativeAd baseNativeAd;
    private MoPubNativeEventListener moPubNativeEventListener;

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    NativeAd(BaseNativeAd baseNativeAd) {
        this.baseNativeAd = baseNativeAd;
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener moPubNativeEventListener) {
        this.moPubNativeEventListener = moPubNativeEventListener;
    }

    void handleClick(View view) {
        if (moPubNativeEventListener != null) {
            moPubNativeEventListener.onClick(view);
        }
    }

    /**
     * Unlike MoPub, which fires the ad's impression trackers once, this stub just calls the
     * listener each time.
     */
    void recordImpression(View view) {
        if (moPubNativeEventListener != null) {
            moPubNativeEventListener.onImpression(view);
        }
    }

    public void destroy() {
        moPubNativeEventListener = null;
    }
}
