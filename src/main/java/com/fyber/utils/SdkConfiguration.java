package com.fyber.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server-side configuration: the values of a JSON object.
 */
public final class SdkConfiguration {

    private final JSONObject values;

    private SdkConfiguration(JSONObject values) {
        this.values = values;
    }

    /** Empty or broken text gives an empty configuration. */
    public static SdkConfiguration fromJson(String json) {
        try {
            return new SdkConfiguration(new JSONObject(json));
        } catch (JSONException e) {
            return new SdkConfiguration(new JSONObject());
        }
    }

    /** The value under the key, or null. */
    public Object get(String key) {
        return values.opt(key);
    }
}
