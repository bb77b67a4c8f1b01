/* Stand-in for Mintegral's SDK: the SDK object, which initialises with an app id and key. */
package com.mintegral.msdk.out;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public class MIntegralSDK {
    public enum Status { INITIAL, FAILED, COMPLETED }

    private Status status = Status.INITIAL;

    MIntegralSDK() {
    }

    /**
     * Completes with a non-empty app id and key, else fails
     */
    public void init(String appId, String appKey, Context context) {
        status = TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ? Status.FAILED : Status.COMPLETED;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Nothing to fetch ahead: a handler's load reads AdInventory
     */
    public void preload(Map<String, Object> properties) {
    }
}
