package com.fyber.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The base URLs of the named services (e.g. "config"), set by the app.
 */
public final class ServiceUrls {

    /**
     * A ConcurrentHashMap, so set and get throw NullPointerException on a null name or URL.
     */
    private static final Map<String, String> URLS = new ConcurrentHashMap<>();

    private ServiceUrls() {
    }

    public static void set(String name, String url) {
        URLS.put(name, url);
    }

    public static String get(String name) {
        return URLS.get(name);
    }
}
