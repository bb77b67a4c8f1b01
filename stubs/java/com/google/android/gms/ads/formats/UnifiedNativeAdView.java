/* Stand-in for Google Mobile Ads' SDK: the view around a native ad's asset views, which open the ad. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private View headlineView, bodyView, callToActionView, starRatingView, iconView, imageView;
    private MediaView mediaView;
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setStarRatingView(View view) {
        starRatingView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    /** Ties the media view to the ad's video; the asset views set so far open the ad */
    public void setNativeAd(UnifiedNativeAd ad) {
        nativeAd = ad;
        if (mediaView != null) {
            mediaView.videoController = ad.getVideoController();
        }
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nativeAd != null) {
                    nativeAd.click(view.getContext());
                }
            }
        };
        for (View view : new View[] {headlineView, bodyView, callToActionView, starRatingView, iconView, imageView, mediaView}) {
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
    }

    /** Drops the ad: its views no longer open it */
    public void destroy() {
        nativeAd = null;
    }
}
