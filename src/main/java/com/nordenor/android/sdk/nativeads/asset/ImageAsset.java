package com.nordenor.android.sdk.nativeads.asset;

import android.graphics.drawable.Drawable;

/**
 * An image of a native ad: its URL and size, and its drawable when the network gives one.
 */
public class ImageAsset {
    private final String url;
    private final int width;
    private final int height;
    /**
     * Null until setDrawable gives one. Only the drawable can change after construction.
     */
    private Drawable drawable;

    public ImageAsset(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
