package com.nordenor.android.sdk.type;

import android.location.Location;

import java.util.Set;

/**
 * Targeting that the publisher gives a native ad: interest categories and a location.
 */
public class TargetingParams {
    private final Set<String> categories;
    private final Location location;

    /**
     * Either may be null. The set is kept as given, not copied.
     */
    public TargetingParams(Set<String> categories, Location location) {
        this.categories = categories;
        this.location = location;
    }

    public Set<String> getCategories() {
        return categories;
    }

    public Location getLocation() {
        return location;
    }
}
