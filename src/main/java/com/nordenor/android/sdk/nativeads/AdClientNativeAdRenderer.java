package com.nordenor.android.sdk.nativeads;

import android.view.View;
import android.view.ViewGroup;

/**
 * The renderer that the publisher gives a native ad.
 */
public class AdClientNativeAdRenderer extends AdClientBaseRenderer {

    /**
     * Marks a network's view that this renderer inserted
     */
    private static final String AD_NETWORK_VIEW_TAG = "AdClientAdNetworkView";

    public AdClientNativeAdRenderer(AdClientNativeAdBinder binder) {
        super(binder);
    }

    /**
     * Wraps the target's views in the network's ad view, inside the target; a network's view that
     * an earlier render inserted is taken out first.
     *
     * @param fillTarget    whether the network's view fills the target
     */
    public static void insertAdNetworkAdView(View targetView, ViewGroup adNetworkAdView, boolean fillTarget) {
        ViewGroup target = (ViewGroup) targetView;
        if (target.getChildCount() == 1 && AD_NETWORK_VIEW_TAG.equals(target.getChildAt(0).getTag())) {
            ViewGroup previousAdNetworkAdView = (ViewGroup) target.getChildAt(0);
            target.removeView(previousAdNetworkAdView);
            moveChildren(previousAdNetworkAdView, target);
        }
        moveChildren(target, adNetworkAdView);
        adNetworkAdView.setTag(AD_NETWORK_VIEW_TAG);
        int size = fillTarget ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        target.addView(adNetworkAdView, new ViewGroup.LayoutParams(size, size));
    }

    private static void moveChildren(ViewGroup from, ViewGroup to) {
        while (from.getChildCount() > 0) {
            View child = from.getChildAt(0);
            from.removeViewAt(0);
            to.addView(child);
        }
    }
}
