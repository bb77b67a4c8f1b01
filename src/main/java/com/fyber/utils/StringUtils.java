/*
 * Null-safe emptiness checks: nullOrEmpty is true for null or an empty string, and notNullNorEmpty
 * is its negation.
 */
package com.fyber.utils;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean nullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean notNullNorEmpty(String text) {
        return !nullOrEmpty(text);
    }
}
