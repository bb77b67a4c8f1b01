/* Stand-in for MoPub's SDK: the targeting of a native ad request. */
package com.mopub.nativeads;

import android.location.Location;

import java.util.EnumSet;

public class RequestParameters {
    private final String keywords;
    private final Location location;

    public enum NativeAdAsset {
        TITLE, TEXT, ICON_IMAGE, MAIN_IMAGE, CALL_TO_ACTION_TEXT, STAR_RATING
    }

    private RequestParameters(Builder builder) {
        keywords = builder.keywords;
        location = builder.location;
    }

    public String getKeywords() {
        return keywords;
    }

    public Location getLocation() {
        return location;
    }

    public static class Builder {
        private String keywords;
        private Location location;

        public Builder keywords(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public Builder location(Location location) {
            this.location = location;
            return this;
        }

        /**
         * The stand-in serves the unit's whole ad, so the desired assets change nothing
         */
        public Builder desiredAssets(EnumSet<NativeAdAsset> desiredAssets) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
