package com.nordenor.android.sdk.nativeads;

import android.view.View;

import java.util.EnumMap;
import java.util.Map;

/**
 * Binds the parts of a native ad to the views of the publisher's ad layout, by view id.
 */
public class AdClientNativeAdBinder {

    public enum ViewType {
        ICON_VIEW,
        PRIVACY_ICON_VIEW,
        MEDIA_VIEW,
        TITLE_TEXT_VIEW,
        DESCRIPTION_TEXT_VIEW,
        CALL_TO_ACTION_VIEW,
        RATING_VIEW
    }

    private final View layout;
    /**
     * Keyed by view type, so binding a type again replaces its earlier id.
     */
    private final Map<ViewType, Integer> viewIds = new EnumMap<>(ViewType.class);

    public AdClientNativeAdBinder(View layout) {
        this.layout = layout;
    }

    /**
     * Returns this so that bindings can be chained.
     */
    public AdClientNativeAdBinder bind(ViewType viewType, int viewId) {
        viewIds.put(viewType, viewId);
        return this;
    }

    /**
     * Null when the type was never bound.
     */
    Integer getViewId(ViewType viewType) {
        return viewIds.get(viewType);
    }

    View getLayout() {
        return layout;
    }
}
