/*
 * Holds process-wide ad flags in static fields behind the INSTANCE singleton, so every AdManager
 * reads and writes the same values. AdManager.initSdk sets consent, debug and the mediation flag;
 * setAdsDisabled and updateTapLimitState set the others. loadBanner and applyPrivacySettings read
 * them.
 */
package app.ads;

public final class AdSettings {
    private static boolean adsDisabled;
    private static boolean debugEnabled;
    /**
     * Null means no network is forced; loadBanner reads it only while debug is on.
     */
    private static AdManager.AdNetwork forcedNetwork;
    private static boolean tapLimitReached;
    public static final AdSettings INSTANCE = new AdSettings();
    private static boolean consentGranted = true;
    private static int mediationFlag = -1;
    private static int sessionCount = 1;

    private AdSettings() {
    }

    public final boolean getAdsDisabled() {
        return adsDisabled;
    }

    public final boolean getConsentGranted() {
        return consentGranted;
    }

    public final boolean getDebugEnabled() {
        return debugEnabled;
    }

    public final AdManager.AdNetwork getForcedNetwork() {
        return forcedNetwork;
    }

    public final boolean getTapLimitReached() {
        return tapLimitReached;
    }

    public final void setAdsDisabled(boolean value) {
        adsDisabled = value;
    }

    public final void setConsentGranted(boolean value) {
        consentGranted = value;
    }

    public final void setDebugEnabled(boolean value) {
        debugEnabled = value;
    }

    public final void setMediationFlag(int value) {
        mediationFlag = value;
    }

    public final void setTapLimitReached(boolean value) {
        tapLimitReached = value;
    }
}
