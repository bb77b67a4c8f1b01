/*
 * Fetches the SDK configuration from the "config" service URL on the Fyber executor and turns it
 * into an SdkConfiguration, supplying the hooks that NetworkOperation invokes. save keeps each
 * non-empty JSON body in a private SharedPreferences file. parseConfig reads from that same file
 * whenever no JSON arrives, so both an empty response and a connection error fall back to the last
 * stored copy.
 */
package com.fyber.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.fyber.Fyber;
import com.fyber.requests.RequestContext;
import com.fyber.utils.ConnectionDefaults;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.SdkConfiguration;
import com.fyber.utils.ServiceUrls;
import com.fyber.utils.StringUtils;
import com.fyber.utils.UrlBuilder;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public final class SdkConfigurationNetworkOperation extends NetworkOperation {

    private static final String JSON_FILE_NAME = "SdkConfigurationNetworkOperation";
    private static final String TAG = "SdkConfigurationNetworkOperation";
    /**
     * Holds one private preferences file, named and keyed by JSON_FILE_NAME. save writes the last
     * received JSON to it, and parseConfig reads it back.
     */
    private SharedPreferences preferences;


    public static Future<SdkConfiguration> fetchConfig(RequestContext requestContext, Context applicationContext) {
        UrlBuilder request = UrlBuilder.newBuilder(ServiceUrls.get("config"), requestContext).build();
        if (Fyber.getConfigs().canSubmit()) {
            // Returns null instead of a Future when the executor declines submissions, so callers
            // must handle a missing result.
            return Fyber.getConfigs().submit((Callable) new SdkConfigurationNetworkOperation(request, requestContext.getLocatorName(), applicationContext));
        }
        return null;
    }

    private SdkConfigurationNetworkOperation(UrlBuilder request, String locatorName, Context applicationContext) {
        super(request, locatorName, ConnectionDefaults.getDefault());
        preferences = applicationContext.getSharedPreferences(JSON_FILE_NAME, Context.MODE_PRIVATE);
    }

    // Parses the configuration JSON, falling back to the cached copy when none was received
    @Override
    protected final Object parse(Object updatedData) {
        return parseConfig((String) updatedData);
    }

    private SdkConfiguration parseConfig(final String configurations) {
        String configs = configurations;
        if (StringUtils.nullOrEmpty(configs)) {
            FyberLogger.d(TAG, "No configs from the server, fallback to cached version.");
            // The empty default means that, with neither server data nor a cached copy,
            // SdkConfiguration.fromJson is called with an empty string.
            configs = preferences.getString(JSON_FILE_NAME, "");

            if (StringUtils.nullOrEmpty(configs)) {
                FyberLogger.d(TAG, "There were no cached version to use.");
            } else {
                FyberLogger.d(TAG, "Using cached json file.");
            }
        }

        FyberLogger.d(TAG, "Reading config file");
        return SdkConfiguration.fromJson(configs);
    }

    @Override
    protected final String getName() {
        return TAG;
    }

    @Override
    protected final Object save(final String json) {

        FyberLogger.d(TAG, "The signature is valid, proceeding...");


        final String result;

        if (StringUtils.notNullNorEmpty(json)) {
            // commit() writes synchronously and reports whether the write succeeded. A failed
            // write is only logged, and the JSON is still returned.
            boolean isSuccessfullySaved = preferences.edit().putString(JSON_FILE_NAME, json).commit();
            if (isSuccessfullySaved) {
                FyberLogger.d(TAG, "Server Side Configuration has been saved successfully.");
            } else {
                FyberLogger.d(TAG, "Failed to save Server Side Configuration.");
            }
            result = json;
        } else {
            // For null or empty input, the stored preference is left untouched, so the previous
            // cached copy survives.
            result = "";
        }
        return result;

    }

    @Override
    protected final Object checkSignature(int code, final String signature, final String dataToVerifyAgainst) {
        if (!isSignatureValid(signature, dataToVerifyAgainst)) {

            FyberLogger.d(TAG, "Invalid signature, those configs will not be used.");

        }

        // Returns an empty string whether or not the signature matches; the check only decides
        // whether the message is logged.
        return "";
    }

    @Override
    protected final Object onConnectionError(IOException e) {
        FyberLogger.d(TAG, "Connection error - " + e.getMessage());

        // Passing an empty string forces parseConfig down its cached-copy path.
        return parseConfig("");
    }


}
