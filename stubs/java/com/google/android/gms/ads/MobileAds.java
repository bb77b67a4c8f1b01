/* Stand-in for Google Mobile Ads' SDK: its set-up, which the stand-in does not need. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
