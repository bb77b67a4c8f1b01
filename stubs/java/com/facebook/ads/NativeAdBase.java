/* Stand-in for Facebook Audience Network's SDK: the native ad, which serves the placement's ad from AdInventory. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.AdInventory;

public abstract class NativeAdBase implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private List<View> clickableViews = Collections.emptyList();
    private boolean impressionLogged;
    Map<String, String> ad;

    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Serves the placement's ad to onAdLoaded, or a no fill to onError
     */
    public void loadAd() {
        // The ad comes from AdInventory by placement id, with no network request;
        // onMediaDownloaded is never called here.
        ad = AdInventory.get(placementId);
        post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    listener.onError(NativeAdBase.this, new AdError("No fill"));
                } else {
                    listener.onAdLoaded(NativeAdBase.this);
                }
            }
        });
    }

    public String getAdHeadline() {
        return ad.get(AdInventory.TITLE);
    }

    public String getAdSocialContext() {
        return ad.get(AdInventory.SUBTITLE);
    }

    public String getAdBodyText() {
        return ad.get(AdInventory.BODY);
    }

    public String getAdCallToAction() {
        return ad.get(AdInventory.CALL_TO_ACTION);
    }

    /**
     * Shows the icon, makes the clickable views report a click and open the click URL, and logs
     * the impression once
     */
    void register(ImageView iconView, List<View> views) {
        if (iconView != null) {
            AdInventory.showImage(iconView, ad.get(AdInventory.ICON_URL));
        }
        clickableViews = views;
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAdClicked(NativeAdBase.this);
                AdInventory.openUrl(view.getContext(), ad.get(AdInventory.CLICK_URL));
            }
        };
        for (View view : views) {
            view.setOnClickListener(onClickListener);
        }
        // The impression is logged at registration, once per ad, whether or not the view is ever
        // on screen.
        if (!impressionLogged) {
            impressionLogged = true;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoggingImpression(NativeAdBase.this);
                }
            });
        }
    }

    public void unregisterView() {
        for (View view : clickableViews) {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
        clickableViews = Collections.emptyList();
    }

    public void destroy() {
        unregisterView();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
