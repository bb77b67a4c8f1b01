/* Stand-in for Mintegral's SDK: gives the one SDK object. */
package com.mintegral.msdk.out;

public class MIntegralSDKFactory {
    private static final MIntegralSDK SDK = new MIntegralSDK();

    public static MIntegralSDK getMIntegralSDK() {
        return SDK;
    }
}
