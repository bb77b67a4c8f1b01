/* Stand-in for MoPub's SDK: the native ad loader, which serves the ad unit's ad from AdInventory. */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.AdInventory;

public class MoPubNative {
    private final String adUnitId;
    private final List<MoPubAdRenderer> moPubAdRenderers = new ArrayList<>();
    private MoPubNativeNetworkListener moPubNativeNetworkListener;

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener moPubNativeNetworkListener) {
        this.adUnitId = adUnitId;
        this.moPubNativeNetworkListener = moPubNativeNetworkListener;
    }

    public void registerAdRenderer(MoPubAdRenderer moPubAdRenderer) {
        moPubAdRenderers.add(moPubAdRenderer);
    }

    /**
     * Serves the unit's ad when a registered renderer supports it, else no fill
     */
    public void makeRequest(RequestParameters requestParameters) {
        // Unlike MoPub, which requests the ad from its ad server and can fail with several error
        // codes, this stub reads the ad from AdInventory and only ever reports NETWORK_NO_FILL.
        Log.d("MoPub", "keywords=" + requestParameters.getKeywords() + " location=" + requestParameters.getLocation());
        Map<String, String> ad = AdInventory.get(adUnitId);
        final StaticNativeAd staticNativeAd = ad == null ? null : new StaticNativeAd(ad);
        boolean supported = false;
        for (MoPubAdRenderer moPubAdRenderer : moPubAdRenderers) {
            supported |= staticNativeAd != null && moPubAdRenderer.supports(staticNativeAd);
        }
        final boolean served = supported;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (moPubNativeNetworkListener == null) {
                    return;
                }
                if (served) {
                    moPubNativeNetworkListener.onNativeLoad(new NativeAd(staticNativeAd));
                } else {
                    moPubNativeNetworkListener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                }
            }
        });
    }

    /**
     * A response that has not arrived yet is dropped
     */
    public void destroy() {
        moPubNativeNetworkListener = null;
    }
}
