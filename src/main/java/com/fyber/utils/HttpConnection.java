/*
 * Performs one GET on each connect(). It opens an HttpURLConnection with the given timeouts,
 * stores the status code and all headers, and for a status below 400 also stores the body decoded
 * as UTF-8, then disconnects. The getters only read these stored values, so connect must run
 * before any of them.
 */
package com.fyber.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * An HTTP GET that keeps the answer's status, headers and body.
 */
public final class HttpConnection {

    private final String url;
    private final ConnectionDefaults defaults;
    private int status;
    private Map<String, List<String>> headers;
    private String body;

    private HttpConnection(String url, ConnectionDefaults defaults) {
        this.url = url;
        this.defaults = defaults;
    }

    public static HttpConnection forUrl(String url) {
        return forUrl(url, ConnectionDefaults.getDefault());
    }

    public static HttpConnection forUrl(String url, ConnectionDefaults defaults) {
        return new HttpConnection(url, defaults);
    }

    public HttpConnection connect() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(defaults.connectTimeout);
        connection.setReadTimeout(defaults.readTimeout);
        try {
            status = connection.getResponseCode();
            headers = connection.getHeaderFields();
            // From 400 upward, getInputStream would throw, so the stream is not read; for example,
            // a 404 gives status 404 and a null body.
            body = status < HttpURLConnection.HTTP_BAD_REQUEST ? read(connection.getInputStream()) : null;
        } finally {
            // Disconnects even when reading throws; the IOException still reaches the caller.
            connection.disconnect();
        }
        return this;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    public int getStatus() {
        return status;
    }

    /** The first value of the header, or null. */
    public String getHeader(String name) {
        // Matches names case-insensitively; the status line's entry has a null key, which never
        // matches.
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (name.equalsIgnoreCase(header.getKey())) {
                return header.getValue().get(0);
            }
        }
        return null;
    }

    /** The body as text; null when the server answered with an error (e.g. 404 for a missing file). */
    public String getBody() {
        return body;
    }
}
