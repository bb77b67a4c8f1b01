package com.nordenor.android.sdk.networks.adapters.admob;

import android.location.Location;

import com.google.android.gms.ads.AdRequest;
import com.nordenor.android.sdk.type.TargetingParams;

/**
 * Puts the publisher's targeting into AdMob ad requests
 */
public final class AdMobRequestHelper {

    private AdMobRequestHelper() {
    }

    /**
     * Adds each category of the params (may be null) as a keyword, and the location if any
     */
    public static AdRequest.Builder appendTargetParamsToRequestBuilder(TargetingParams targetingParams, Location location, AdRequest.Builder builder) {
        // Null params add no keywords.
        if (targetingParams != null) {
            for (String category : targetingParams.getCategories()) {
                builder.addKeyword(category);
            }
        }
        // Without a location the request is left without one.
        if (location != null) {
            builder.setLocation(location);
        }
        // Returns the same builder, so calls can be chained.
        return builder;
    }
}
