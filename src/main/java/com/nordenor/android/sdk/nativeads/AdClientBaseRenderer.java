package com.nordenor.android.sdk.nativeads;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the views of a native ad in a rendered layout, as its binder describes them.
 */
public abstract class AdClientBaseRenderer {
    private final AdClientNativeAdBinder binder;

    protected AdClientBaseRenderer(AdClientNativeAdBinder binder) {
        this.binder = binder;
    }

    public View getViewByType(View rootView, AdClientNativeAdBinder.ViewType viewType) {
        // Null when the type is not bound or no view with that id is under the root.
        Integer viewId = binder.getViewId(viewType);
        return viewId == null ? null : rootView.findViewById(viewId);
    }

    /**
     * The bound views present under the root, but the privacy icon, which has a click of its own
     */
    public List<View> getClickableViews(View rootView) {
        // Follows the order of ViewType's values.
        List<View> clickableViews = new ArrayList<>();
        for (AdClientNativeAdBinder.ViewType viewType : AdClientNativeAdBinder.ViewType.values()) {
            View view = getViewByType(rootView, viewType);
            if (view != null && viewType != AdClientNativeAdBinder.ViewType.PRIVACY_ICON_VIEW) {
                clickableViews.add(view);
            }
        }
        return clickableViews;
    }

    /**
     * Replaces any click listener those views already had.
     */
    public void setOnClickListener(View rootView, View.OnClickListener onClickListener) {
        for (View view : getClickableViews(rootView)) {
            view.setOnClickListener(onClickListener);
        }
    }

    public boolean isViewBound(AdClientNativeAdBinder.ViewType viewType) {
        return binder.getViewId(viewType) != null;
    }

    /**
     * Whether the view bound to the type, in the publisher's layout, is of the given class
     */
    public boolean isViewByTypeInstanceOf(AdClientNativeAdBinder.ViewType viewType, Class<?> viewClass) {
        // Checks the binder's own layout, not a rendered root; false when the type is not bound,
        // since isInstance of null is false.
        return viewClass.isInstance(getViewByType(binder.getLayout(), viewType));
    }
}
