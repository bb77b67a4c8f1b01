package com.nordenor.android.sdk.networks.adapters.util;

import com.nordenor.android.sdk.type.TargetingParams;

import java.util.StringJoiner;

/**
 * Turns targeting into MoPub's keywords.
 */
public final class TargetingKeywords {
    private TargetingKeywords() {
    }

    /**
     * The targeting categories as MoPub's "key:value" keywords, comma-separated, e.g.
     * "category:sports,category:news"; null or empty when there are none.
     */
    public static String getKeywords(TargetingParams targetingParams) {
        // The params must not be null. Null categories give null, and an empty set gives an empty
        // string.
        if (targetingParams.getCategories() == null) {
            return null;
        }
        StringJoiner keywords = new StringJoiner(",");
        for (String category : targetingParams.getCategories()) {
            // E.g. {sports, news} gives "category:sports,category:news", in the set's iteration
            // order.
            keywords.add("category:" + category);
        }
        return keywords.toString();
    }
}
