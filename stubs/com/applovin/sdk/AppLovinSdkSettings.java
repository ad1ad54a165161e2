/*
 * Stand-in for AppLovin MAX (com.applovin:applovin-sdk, not served here): the SDK settings.
 */
package com.applovin.sdk;

public final class AppLovinSdkSettings {
    /**
     * Ignored here, like setMuted.
     */
    public void setVerboseLogging(boolean verboseLogging) {
    }

    public void setMuted(boolean muted) {
    }
}
