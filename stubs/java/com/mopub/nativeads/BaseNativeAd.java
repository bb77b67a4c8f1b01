/* Stand-in for MoPub's SDK: the base of the ads that MoPubNative serves. */
package com.mopub.nativeads;

public abstract class BaseNativeAd {
}
