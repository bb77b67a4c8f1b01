/* Stand-in for Facebook Audience Network's SDK: the native ad with an icon and a media view. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * The icon may be an AdIconView, any ImageView, or null
     */
    public void registerViewForInteraction(View view, MediaView mediaView, ImageView iconView, List<View> clickableViews) {
        mediaView.show(ad);
        register(iconView, clickableViews);
    }
}
