package com.fyber.utils;

import android.net.Uri;

import com.fyber.Fyber;
import com.fyber.requests.RequestContext;

/**
 * Builds a request's URL: the service's URL with the app id as a query parameter.
 */
public final class UrlBuilder {

    private final String serviceUrl;
    private String url;

    private UrlBuilder(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public static UrlBuilder newBuilder(String serviceUrl, RequestContext context) {
        return new UrlBuilder(serviceUrl);
    }

    /**
     * Reads the app id now, so Fyber.start must come first; getUrl stays null until this runs.
     */
    public UrlBuilder build() {
        url = Uri.parse(serviceUrl).buildUpon()
                .appendQueryParameter("appid", Fyber.getConfigs().getAppId()).build().toString();
        return this;
    }

    public String getUrl() {
        return url;
    }
}
