/* Stand-in for Google Mobile Ads' SDK: a native ad's image, given by its URI only. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {
    public static class Image {
        private final Uri uri;

        Image(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }

        /** None: images come as URLs */
        public Drawable getDrawable() {
            return null;
        }
    }
}
