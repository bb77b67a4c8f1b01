package com.nordenor.android.sdk.nativeads;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The renderer that the publisher gives a native ad.
 */
public class AdClientNativeAdRenderer extends AdClientBaseRenderer {

    public AdClientNativeAdRenderer(AdClientNativeAdBinder binder) {
        super(binder);
    }

    /**
     * Wraps the target's views in the network's ad view, inside the target; a network's view that
     * an earlier render inserted is taken out first, and the views it wrapped are put back.
     *
     * @param fillTarget    whether the network's view fills the target
     */
    public static void insertAdNetworkAdView(View targetView, ViewGroup adNetworkAdView, boolean fillTarget) {
        ViewGroup target = (ViewGroup) targetView;
        // A single child tagged with WrappedViews is a network's view from an earlier render. It
        // is unwrapped first so the publisher's views are never wrapped twice.
        if (target.getChildCount() == 1 && target.getChildAt(0).getTag() instanceof WrappedViews) {
            ViewGroup previousAdNetworkAdView = (ViewGroup) target.getChildAt(0);
            target.removeView(previousAdNetworkAdView);
            for (View view : (WrappedViews) previousAdNetworkAdView.getTag()) {
                previousAdNetworkAdView.removeView(view);
                target.addView(view);
            }
        }
        WrappedViews wrappedViews = new WrappedViews();
        // Always takes index 0, since removing a child shifts the rest down. This keeps the views
        // in their order.
        while (target.getChildCount() > 0) {
            View view = target.getChildAt(0);
            target.removeViewAt(0);
            adNetworkAdView.addView(view);
            wrappedViews.add(view);
        }
        // The tag is what the next render looks for to unwrap this view.
        adNetworkAdView.setTag(wrappedViews);
        int size = fillTarget ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        target.addView(adNetworkAdView, new ViewGroup.LayoutParams(size, size));
    }

    /**
     * The publisher's views that a network's view wraps; as its tag, it marks the network's view
     */
    private static class WrappedViews extends ArrayList<View> {
    }
}
