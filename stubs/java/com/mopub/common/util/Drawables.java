/* Stand-in for MoPub's SDK: its bundled art, here a placeholder. */
package com.mopub.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import standin.AdInventory;

public enum Drawables {
    NATIVE_PRIVACY_INFORMATION_ICON;

    public Drawable createDrawable(Context context) {
        return AdInventory.placeholder(context, "mopub_privacy_icon.png");
    }
}
