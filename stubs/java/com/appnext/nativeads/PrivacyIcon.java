/* Stand-in for Appnext's SDK: the privacy icon in a NativeAdView, a plain placeholder image. */
package com.appnext.nativeads;

import android.content.Context;
import android.widget.ImageView;

import standin.AdInventory;

public class PrivacyIcon extends ImageView {

    public PrivacyIcon(Context context) {
        super(context);
        setImageDrawable(AdInventory.placeholder(context, "appnext_privacy.png"));
        // drawn over the publisher's views that the NativeAdView wraps
        setTranslationZ(1);
    }
}
