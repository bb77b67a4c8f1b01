/* Stand-in for Appnext's SDK: the view that wraps a native ad's layout, with Appnext's privacy icon in its top right corner. */
package com.appnext.nativeads;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

    public NativeAdView(Context context) {
        super(context);
        addView(new PrivacyIcon(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }
}
