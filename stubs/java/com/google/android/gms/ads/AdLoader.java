/* Stand-in for Google Mobile Ads' SDK: the native ad loader, serving the ad unit's ad from AdInventory. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Map;

import standin.AdInventory;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /** Delivers the ad unit's ad, or the no-fill error, on the main thread */
    public void loadAd(AdRequest request) {
        Log.d("Ads", "Request: keywords " + request.getKeywords() + ", location " + request.getLocation());
        // The ad comes from AdInventory by ad unit id; the request's keywords and location are
        // only logged and do not choose the ad.
        final Map<String, String> ad = AdInventory.get(builder.adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    return;
                }
                builder.unifiedNativeAdListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(ad, builder.adListener));
                builder.adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedNativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            unifiedNativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The options are ignored in this stub, so start-muted and image URL settings change
         * nothing.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
