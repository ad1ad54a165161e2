/*
 * Stand-in for AppLovin MAX (com.applovin:applovin-sdk, not served here): the SDK singleton.
 * Initialising does nothing here (no network).
 */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    private static final AppLovinSdk instance = new AppLovinSdk();
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

    private AppLovinSdk() {
    }

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    /**
     * Ignored here; the real SDK uses this provider.
     */
    public void setMediationProvider(String mediationProvider) {
    }

    public void initializeSdk() {
    }
}
