/* Stand-in for Google Mobile Ads' SDK: video options (none apply to the stand-in). */
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        /**
         * Ignored here; Google's SDK starts videos muted when true.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
