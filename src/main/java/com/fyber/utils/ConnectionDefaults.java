/*
 * Holds the connect and read timeouts that HttpConnection sets on each connection. The constructor
 * is private, so only the shared default of 10000 ms for each can be obtained.
 */
package com.fyber.utils;

/**
 * Timeouts of the SDK's HTTP requests, in milliseconds.
 */
public final class ConnectionDefaults {

    private static final ConnectionDefaults DEFAULT = new ConnectionDefaults(10000, 10000);

    final int connectTimeout;
    final int readTimeout;

    private ConnectionDefaults(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public static ConnectionDefaults getDefault() {
        return DEFAULT;
    }
}
