/* Stand-in for AppLovin's SDK: the settings that an SDK instance is made with. */
package com.applovin.sdk;

public class AppLovinSdkSettings {
}
