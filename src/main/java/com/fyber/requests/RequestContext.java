package com.fyber.requests;

/**
 * What the app asks a request for: the name of the service locator.
 */
public final class RequestContext {

    private final String locatorName;

    /**
     * Kept as given; null is not checked.
     */
    public RequestContext(String locatorName) {
        this.locatorName = locatorName;
    }

    public String getLocatorName() {
        return locatorName;
    }
}
