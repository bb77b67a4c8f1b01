/* Stand-in for Appnext's SDK: a native ad, which serves its placement's ad from AdInventory. */
package com.appnext.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.appnext.core.AppnextError;

import java.util.List;
import java.util.Map;

import standin.AdInventory;

public class NativeAd {
    /**
     * The application that init gave the SDK; clicked ads open their URLs from it
     */
    private static Context appContext;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private NativeAdListener listener;
    private Map<String, String> ad;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /**
     * The stand-in's privacy icon has one look and place: the color and position change nothing
     */
    public void setPrivacyPolicyColor(int color) {
    }

    public void setPrivacyPolicyPosition(int position) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Serves the placement's ad, or the error that there is none
     */
    public void loadAd(NativeAdRequest request) {
        Log.d("Appnext", "loadAd " + placementId + ", categories: " + request.categories);
        ad = AdInventory.get(placementId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    listener.onError(NativeAd.this, new AppnextError("No Ads"));
                } else {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public String getIconURL() {
        return ad.get(AdInventory.ICON_URL);
    }

    public String getWideImageURL() {
        return ad.get(AdInventory.IMAGE_URL);
    }

    public String getAdTitle() {
        return ad.get(AdInventory.TITLE);
    }

    public String getCategories() {
        return ad.get(AdInventory.SUBTITLE);
    }

    public String getAdDescription() {
        return ad.get(AdInventory.BODY);
    }

    public String getStoreRating() {
        return ad.get(AdInventory.RATING);
    }

    public String getCTAText() {
        return ad.get(AdInventory.CALL_TO_ACTION);
    }

    public String getVideoUrl() {
        return ad.get(AdInventory.VIDEO_URL);
    }

    /**
     * Counts the impression of the ad shown in the view
     */
    public void setNativeAdView(NativeAdView nativeAdView) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.adImpression(NativeAd.this);
            }
        });
    }

    /**
     * A click on any of the views is reported and opens the ad's click URL
     */
    public void registerClickableViews(List<View> views) {
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(NativeAd.this);
                    AdInventory.openUrl(appContext, ad.get(AdInventory.CLICK_URL));
                }
            });
        }
    }

    public void destroy() {
        ad = null;
    }
}
