/*
 * Stand-in for AppLovin MAX (com.applovin:applovin-sdk, not served here): the user's consent
 * (nothing to send it to here).
 */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {
    private AppLovinPrivacySettings() {
    }

    /**
     * Ignored here; the real SDK records the consent.
     */
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
    }
}
