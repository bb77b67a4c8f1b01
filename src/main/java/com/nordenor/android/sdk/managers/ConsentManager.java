package com.nordenor.android.sdk.managers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's consent, as the app sets it, in the SDK's shared preferences.
 */
public final class ConsentManager {
    private static final String PREFERENCES_NAME = "AdClientConsent";
    private static final String CONSENT_KEY = "consent";

    private ConsentManager() {
    }

    public static void setConsent(Context context, boolean consent) {
        // Apply writes to disk later, but hasConsent sees the new value at once.
        getPreferences(context).edit().putBoolean(CONSENT_KEY, consent).apply();
    }

    public static boolean hasConsent(Context context) {
        // Without a stored choice the user counts as not consenting, so no targeting data is sent.
        return getPreferences(context).getBoolean(CONSENT_KEY, false);
    }

    /**
     * Targeting data is sent to the networks only with the user's consent.
     */
    public static boolean isTargetingAllowed(Context context) {
        return hasConsent(context);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
