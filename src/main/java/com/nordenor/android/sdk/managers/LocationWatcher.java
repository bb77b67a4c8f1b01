/*
 * Gives the last known location of the first enabled provider that has one, and only when fine or
 * coarse location permission is held. Otherwise, or when no provider has a fix, it gives null.
 */
package com.nordenor.android.sdk.managers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * Gives the device's last known location, when the app holds a location permission.
 */
public class LocationWatcher {
    private final Context context;

    public LocationWatcher(Context context) {
        this.context = context;
    }

    public Location getLocation() {
        // Either permission is enough; null comes back only if both are denied.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers; the first non-null fix wins, however
        // old it is.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }
}
