/* Stand-in for Facebook Audience Network's SDK: the AdChoices icon, a plain placeholder. */
package com.facebook.ads;

import android.content.Context;
import android.widget.ImageView;

import standin.AdInventory;

public class AdChoicesView extends ImageView {
    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
        setImageDrawable(AdInventory.placeholder(context, "facebook_adchoices.png"));
    }
}
