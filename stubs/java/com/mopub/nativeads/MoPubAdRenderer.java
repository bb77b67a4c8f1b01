/* Stand-in for MoPub's SDK: a renderer, which decides which ads a MoPubNative accepts. */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface MoPubAdRenderer {
    View createAdView(Context context, ViewGroup parent);

    void renderAdView(View view, BaseNativeAd nativeAd);

    boolean supports(BaseNativeAd nativeAd);
}
