/* Stand-in for MoPub's SDK: told when MoPub.initializeSdk has completed. */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
