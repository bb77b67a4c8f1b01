/*
 * Shows a native ad's icon in a frame whose own image view always fills it, and lets a network's
 * icon view take its place on screen. setThirdPartyIconView and removeThirdPartyIconView switch
 * which of the two is visible, and reset clears both before the view is reused.
 */
package com.nordenor.android.sdk.nativeads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows an icon of a native ad: the SDK's image, or a network's own icon view when one is set.
 */
public class AdClientIconView extends FrameLayout {
    private final ImageView imageView;
    private View thirdPartyIconView;

    public AdClientIconView(Context context) {
        this(context, null);
    }

    public AdClientIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void reset() {
        removeThirdPartyIconView();
        imageView.setImageDrawable(null);
    }

    public View getThirdPartyIconView() {
        return thirdPartyIconView;
    }

    /**
     * Removing first keeps at most one network icon view in the frame; the SDK's image stays a
     * child but is hidden.
     */
    public void setThirdPartyIconView(View iconView) {
        removeThirdPartyIconView();
        thirdPartyIconView = iconView;
        imageView.setVisibility(GONE);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void removeThirdPartyIconView() {
        if (thirdPartyIconView != null) {
            removeView(thirdPartyIconView);
            thirdPartyIconView = null;
        }
        // This runs even when no network view was set, so afterwards the SDK's image is always
        // visible.
        imageView.setVisibility(VISIBLE);
    }
}
