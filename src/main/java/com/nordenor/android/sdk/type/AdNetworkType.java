package com.nordenor.android.sdk.type;

/**
 * Ad networks that have a native ad adapter.
 */
public enum AdNetworkType {
    AD_MOB,
    APPLOVIN,
    APPNEXT,
    FACEBOOK,
    MO_PUB,
    MOBVISTA
}
