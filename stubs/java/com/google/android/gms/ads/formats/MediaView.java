/* Stand-in for Google Mobile Ads' SDK: the view a native ad's video plays in. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.VideoController;

public class MediaView extends FrameLayout {
    VideoController videoController;

    public MediaView(Context context) {
        super(context);
    }

    /** The ad's video, tied here by UnifiedNativeAdView.setNativeAd */
    public VideoController getVideoController() {
        return videoController;
    }
}
