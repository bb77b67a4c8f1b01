package com.nordenor.android.sdk.util;

public final class Util {

    private Util() {
    }

    /**
     * Returns the reference, or throws a NullPointerException with the formatted message when it
     * is null.
     */
    public static <T> T checkNotNull(T reference, String errorMessageFormat, Object... errorMessageArgs) {
        if (reference == null) {
            // The message is formatted only on failure, so callers pay no formatting when the
            // reference is present.
            throw new NullPointerException(String.format(errorMessageFormat, errorMessageArgs));
        }
        return reference;
    }
}
