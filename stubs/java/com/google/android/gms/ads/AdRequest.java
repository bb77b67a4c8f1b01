/* Stand-in for Google Mobile Ads' SDK: an ad request with its targeting keywords and location. */
package com.google.android.gms.ads;

import android.location.Location;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Builder builder;

    private AdRequest(Builder builder) {
        this.builder = builder;
    }

    public Set<String> getKeywords() {
        return builder.keywords;
    }

    public Location getLocation() {
        return builder.location;
    }

    public static class Builder {
        private final Set<String> keywords = new LinkedHashSet<>();
        private Location location;

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
