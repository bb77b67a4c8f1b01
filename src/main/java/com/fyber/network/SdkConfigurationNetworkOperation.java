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
    private SharedPreferences preferences;


    public static Future<SdkConfiguration> fetchConfig(RequestContext requestJobFactory, Context applicationContext) {
        UrlBuilder request = UrlBuilder.newBuilder(ServiceUrls.get("config"), requestJobFactory).build();
        if (Fyber.getConfigs().canSubmit()) {
            return Fyber.getConfigs().submit((Callable) new SdkConfigurationNetworkOperation(request, requestJobFactory.getLocatorName(), applicationContext));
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
        String log = null;
        if (StringUtils.nullOrEmpty(configs)) {
            log = "No configs from the server, fallback to cached version.";
            FyberLogger.d(TAG, log);
            configs = preferences.getString(JSON_FILE_NAME, "");

            if (StringUtils.nullOrEmpty(configs)) {
                log = "There were no cached version to use.";
                FyberLogger.d(TAG, log);
            } else {
                log = "Using cached json file.";
                FyberLogger.d(TAG, log);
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

        final String text = "The signature is valid, proceeding...";
        FyberLogger.d(TAG, text);


        final String log;

        if (StringUtils.notNullNorEmpty(json)) {
            boolean isSuccessfullySaved = preferences.edit().putString(JSON_FILE_NAME, json).commit();
            if (isSuccessfullySaved) {
                String log2 = "Server Side Configuration has been saved successfully.";
                FyberLogger.d(TAG, log2);
            } else {
                String log2 = "Failed to save Server Side Configuration.";
                FyberLogger.d(TAG, log2);
            }
            log = json;
        } else {
            log = "";
        }
        return log;

    }

    @Override
    protected final Object checkSignature(int code, final String signature, final String dataToVerifyAgainst) {
        if (!isSignatureValid(signature, dataToVerifyAgainst)) {

            String message = "Invalid signature, those configs will not be used.";
            FyberLogger.d(TAG, message);

        }

        return "";
    }

    @Override
    protected final Object onConnectionError(IOException e) {
        String message = "Connection error - " + e.getMessage();
        FyberLogger.d(TAG, message);

        return parseConfig("");
    }


}
