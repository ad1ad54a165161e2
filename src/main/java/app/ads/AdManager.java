/*
 * Picks and shows one banner in a caller's container, moving network by network until something is
 * displayed. loadBanner starts the chain at ADG, or at AppLovin once the daily tap limit is hit. A
 * missing id or a failed load moves on to AppLovin, then Zucks, then the in-house banner drawn by
 * MyAdRenderer. Each step empties the container before adding its own view, so only the latest
 * attempt stays. Tap count, count date and consent live in the "ad_sys" preferences, and the
 * disabled, debug and tap-limit flags live in the AdSettings statics. loadBanner reads the
 * tap-limit flag that applyPrivacySettings and ADG clicks compute, so calling applyPrivacySettings
 * first brings the daily reset and that flag up to date.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.ADGListener;

import com.janeproject.calcandmemo.R;

import java.util.Date;

import kotlin.NoWhenBranchMatchedException;

import net.zucks.listener.AdBannerListener;
import net.zucks.util.ZucksLog;
import net.zucks.view.AdBanner;

public final class AdManager {
    private final int retryLimit = 4;
    /**
     * Taps per day after which loadBanner skips ADG and starts at AppLovin; updateTapLimitState
     * treats a count of 5 or more as reached.
     */
    private final int tapLimit = 5;
    /**
     * Log tag for ADG and AppLovin load failures.
     */
    private final String tag = "ad_w_pfas_play";
    private final MyAdRenderer myAdRenderer = new MyAdRenderer();
    /**
     * Preferences file holding the tap count, the day it belongs to and the consent value; every
     * access opens it in private mode.
     */
    private final String prefsName = "ad_sys";
    private final String tapCountKey = "AD_TAP_CNT";
    private final String dateKey = "AD_DATE";
    private final String npaKey = "AD_NPA";
    /**
     * Rebuilt by each loadBanner call that gets past the disabled check, and used in place of the
     * caller's AdCode only while debug is on.
     */
    private AdCode testAdCode;
    /**
     * Cleared at the start of loadBanner and set once renderMyAd has drawn the in-house banner.
     */
    private boolean customBannerShown;
    /**
     * Mirror of the stored consent, refreshed by applyPrivacySettings and setConsentState; its
     * inverse is what AppLovin gets as user consent.
     */
    private boolean optedOut;
    private boolean initialized;

    /**
     * Networks a debug build can force in loadBanner: ADGENE and APP_LOVIN start the chain at that
     * network, ZUCKS starts at Zucks, and MY_AD goes straight to the in-house banner.
     */
    public enum AdNetwork {
        ADGENE,
        APP_LOVIN,
        ZUCKS,
        MY_AD
    }

    /**
     * Stored as its string value under the consent key: "0" for opt-in, "1" for opt-out.
     */
    public enum ConsentState {
        OPT_IN("0"),
        OPT_OUT("1");
        
        private final String value;

        private ConsentState(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }

    /**
     * Each size maps to an ADG frame size, an AppLovin format and an in-house layout in the render
     * methods.
     */
    public enum BannerSize {
        BANNER_NORMAL,
        BANNER_MIDDLE,
        BANNER_LARGE
    }


    /**
     * Read-modify-write of the stored count; for example, a stored 4 plus 1 saves 5.
     */
    private final void addTaps(Context context, int count) {
        saveTapCount(context, getTapCount(context) + count);
    }

    /**
     * A missing count reads as 0.
     */
    private final int getTapCount(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(tapCountKey, 0);
    }

    /**
     * The whole date, such as "20261216", so the 5th of one month and the 5th of the next differ.
     */
    private final String getTodayDate() {
        return DateFormat.format("yyyyMMdd", new Date()).toString();
    }

    /**
     * A missing date reads as "", which never matches a date, so the first run always resets the
     * count.
     */
    private final boolean isTodayRecorded(Context context) {
        return TextUtils.equals(context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(dateKey, ""), getTodayDate());
    }

    private final void resetTapCount(Context context) {
        saveTapCount(context, 0);
    }

    /**
     * Marks today as the day the stored count belongs to; applyPrivacySettings compares it to
     * decide whether to reset.
     */
    private final void saveToday(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(dateKey, getTodayDate());
        editor.apply();
        editor.apply();
    }

    private final void saveTapCount(Context context, int count) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(tapCountKey, count);
        editor.apply();
        editor.apply();
    }

    public AdManager() {
    }

    /**
     * Only bumps the stored count and leaves the AdSettings flag as it was, so callers follow with
     * updateTapLimitState, as the ADG click handler does.
     */
    public final void recordTap(Context context) {
        addTaps(context, 1);
    }

    // Anything other than a stored opt-out value counts as opted in.
    public final ConsentState getConsentState(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        ConsentState optOut = ConsentState.OPT_OUT;
        // The default is the opt-out value, so with no stored choice the result is OPT_OUT until
        // setConsentState stores one.
        String value = sharedPreferences.getString(npaKey, optOut.getValue());
        return TextUtils.isEmpty(value) || !TextUtils.equals(value, optOut.getValue()) ? ConsentState.OPT_IN : optOut;
    }

    /**
     * While ads are disabled this returns at once, leaving the count, the flag and AppLovin
     * consent untouched.
     */
    public final void applyPrivacySettings(Context context) {
        if (AdSettings.INSTANCE.getAdsDisabled()) {
            return;
        }
        // Example: the stored date is yesterday's with 7 taps, so the count becomes 0, today is
        // stored, the limit flag turns false and ADG is tried again.
        if (!isTodayRecorded(context)) {
            resetTapCount(context);
            saveToday(context);
        }
        updateTapLimitState(context);
        optedOut = getConsentState(context) == ConsentState.OPT_OUT;
        AppLovinPrivacySettings.setHasUserConsent(!optedOut, context);
    }

    /**
     * Same as the four-argument form with mediation flag -1.
     */
    public final void initSdk(Context applicationContext, boolean consentGranted, boolean debug) {
        initSdk(applicationContext, consentGranted, debug, -1);
    }

    /**
     * Writes the flags to AdSettings, then starts the AppLovin SDK with the "max" mediation
     * provider and mutes it. Passing consentGranted false also disables ads. Passing true doesn't
     * clear an earlier disable, which only setAdsDisabled(false) does. Debug turns on Zucks
     * logging and AppLovin verbose logging.
     */
    public final void initSdk(Context applicationContext, boolean consentGranted, boolean debug, int mediationFlag) {
        AdSettings adSettings = AdSettings.INSTANCE;
        adSettings.setConsentGranted(consentGranted);
        if (!consentGranted) {
            adSettings.setAdsDisabled(true);
        }
        adSettings.setDebugEnabled(debug);
        initialized = false;
        if (adSettings.getDebugEnabled()) {
            ZucksLog.show();
            AppLovinSdk.getInstance(applicationContext).getSettings().setVerboseLogging(adSettings.getDebugEnabled());
        }
        AppLovinSdk.getInstance(applicationContext).setMediationProvider("max");
        AppLovinSdk.getInstance(applicationContext).initializeSdk();
        AppLovinSdk.getInstance(applicationContext).getSettings().setMuted(true);
        adSettings.setMediationFlag(mediationFlag);
    }

    /**
     * First link of the chain. With no ADG id it hands straight to renderApplovin, which clears
     * the container itself. Otherwise it adds an ADG view sized from the banner size.
     */
    private final void renderAdgene(final Activity activity, final ViewGroup viewGroup, final AdCode adCode, final BannerSize bannerSize) {
        if (adCode.getAdgeneId() == null) {
            renderApplovin(activity, viewGroup, adCode, bannerSize);
            return;
        }
        viewGroup.removeAllViews();
        ADG.AdFrameSize adFrameSize;
        ADG adg = new ADG(activity);
        adg.setLocationId(adCode.getAdgeneId());
        // BANNER_NORMAL maps to SP, BANNER_MIDDLE to LARGE, BANNER_LARGE to RECT.
        switch (bannerSize) {
            case BANNER_NORMAL: {
                adFrameSize = ADG.AdFrameSize.SP;
                break;
            }
            case BANNER_MIDDLE: {
                adFrameSize = ADG.AdFrameSize.LARGE;
                break;
            }
            case BANNER_LARGE: {
                adFrameSize = ADG.AdFrameSize.RECT;
                break;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        adg.setAdFrameSize(adFrameSize);
        adg.setAdListener(new ADGListener(){

            @Override
            public void onClickAd() {
                super.onClickAd();
                // The tap is counted and the limit re-checked before the reload, so the tap that
                // brings the count to 5 makes this reload skip ADG unless debug forces a network.
                AdManager.this.recordTap(activity);
                AdManager.this.updateTapLimitState(activity);
                AdManager.this.loadBanner(activity, viewGroup, adCode, bannerSize);
            }

            @Override
            public void onFailedToReceiveAd(ADGConsts.ADGErrorCode errorCode) {
                super.onFailedToReceiveAd(errorCode);
                // Logs the error code's name, or "Error!" with no code, then falls back to
                // AppLovin.
                String message = "Error!";
                if (errorCode != null) {
                    String name = errorCode.name();
                    if (name != null) {
                        message = name;
                    }
                }
                Log.e(AdManager.this.tag, message);
                AdManager.this.renderApplovin(activity, viewGroup, adCode, bannerSize);
            }

            @Override
            public void onReceiveAd() {
            }
        });
        // Writes into the container's existing layout params, so the container must already have
        // them.
        viewGroup.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        adg.start();
        viewGroup.addView(adg);
    }

    /**
     * Second link. Clears the container and passes to Zucks when there is no AppLovin id.
     * Otherwise it adds a MaxAdView before loading it. Any exception while building or loading
     * also falls to Zucks.
     */
    public final void renderApplovin(final Activity activity, final ViewGroup baseViewGroup, final AdCode adCode, final BannerSize adSizeBnr) {
        baseViewGroup.removeAllViews();
        if (adCode.getAppLovinId() == null) {
            renderZucks(activity, baseViewGroup, adCode, adSizeBnr);
            return;
        }
        try {
            MaxAdView adView;
            FrameLayout.LayoutParams params;
            // BANNER_LARGE gets a 300x250 dp MREC, centred. The other two sizes get a full-width
            // banner whose height comes from the applovin_banner_height dimension.
            if (adSizeBnr == BannerSize.BANNER_LARGE) {
                adView = new MaxAdView(adCode.getAppLovinId(), MaxAdFormat.MREC, activity);
                int width = AppLovinSdkUtils.dpToPx(activity, 300);
                int height = AppLovinSdkUtils.dpToPx(activity, 250);
                params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
            } else {
                adView = new MaxAdView(adCode.getAppLovinId(), MaxAdFormat.BANNER, activity);
                int height = activity.getResources().getDimensionPixelSize(R.dimen.applovin_banner_height);
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.CENTER);
            }
            adView.setLayoutParams(params);
            baseViewGroup.addView(adView);
            // Only a load failure acts; every other callback goes to an empty default.
            adView.setListener(new AdViewListener(){

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    AdViewListener.Defaults.onAdClickedDefault(this, maxAd);
                }

                @Override
                public void onAdCollapsed(MaxAd maxAd) {
                    AdViewListener.Defaults.onAdCollapsedDefault(this, maxAd);
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    AdViewListener.Defaults.onAdDisplayFailedDefault(this, maxAd, maxError);
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    AdViewListener.Defaults.onAdDisplayedDefault(this, maxAd);
                }

                @Override
                public void onAdExpanded(MaxAd maxAd) {
                    AdViewListener.Defaults.onAdExpandedDefault(this, maxAd);
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    AdViewListener.Defaults.onAdHiddenDefault(this, maxAd);
                }

                @Override
                public final void onAdLoadFailed(String adUnitId, MaxError maxError) {
                    // Logs the AppLovin code and message before moving on to Zucks.
                    Log.w(AdManager.this.tag, "AppLovinBnr --> \n errorCode: " + maxError.getCode() + " \n errorMsg: " + maxError.getMessage() + " ");
                    AdManager.this.renderZucks(activity, baseViewGroup, adCode, adSizeBnr);
                }

                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    AdViewListener.Defaults.onAdLoadedDefault(this, maxAd);
                }
            });
            adView.loadAd();
        }
        catch (Exception exception) {
            exception.printStackTrace();
            renderZucks(activity, baseViewGroup, adCode, adSizeBnr);
        }
    }

    /**
     * Third link; its listener's failure path leads to renderMyAd.
     */
    private final void renderZucks(final Activity activity, final ViewGroup viewGroup, final AdCode adCode, final BannerSize bannerSize) {
        viewGroup.removeAllViews();
        AdBannerListener listener = new AdBannerListener(){

            @Override
            public void onFailure(AdBanner banner, Exception exception) {
                super.onFailure(banner, exception);
                if (exception != null) {
                    exception.printStackTrace();
                }
                AdManager.this.renderMyAd(activity, viewGroup, adCode, bannerSize);
            }
        };
        // A missing Zucks id reuses the failure path by calling onFailure(null, null) directly,
        // which is why the exception is null-checked there.
        if (adCode.getZucksId() == null) {
            listener.onFailure(null, null);
            return;
        }
        AdBanner adBanner = new AdBanner(activity, adCode.getZucksId(), listener);
        adBanner.setGravity(Gravity.CENTER);
        viewGroup.addView(adBanner);
        adBanner.load();
    }

    /**
     * Kept in AdSettings; while true, loadBanner leaves the container empty and
     * applyPrivacySettings does nothing.
     */
    public final void setAdsDisabled(boolean adsDisabled) {
        AdSettings.INSTANCE.setAdsDisabled(adsDisabled);
    }

    /**
     * Saves the choice and pushes it to AppLovin at once; unlike applyPrivacySettings, this runs
     * even while ads are disabled.
     */
    public final void setConsentState(Context context, ConsentState optState) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(npaKey, optState.getValue());
        editor.apply();
        editor.apply();
        optedOut = optState == ConsentState.OPT_OUT;
        AppLovinPrivacySettings.setHasUserConsent(!optedOut, context);
    }

    public final void updateTapLimitState(Context context) {
        AdSettings adSettings = AdSettings.INSTANCE;
        // Example: 4 stored taps gives false, 5 or more gives true.
        boolean reached = tapLimit <= getTapCount(context);
        adSettings.setTapLimitReached(reached);
    }

    /**
     * Entry point. The container is emptied and customBannerShown cleared before the disabled
     * check, so a disabled state leaves the container blank. Outside debug the chain starts at
     * ADG, or at AppLovin once the tap limit is reached. In debug the test AdCode replaces adCode,
     * and a forced network picks the starting link.
     */
    public final void loadBanner(Activity activity, ViewGroup baseViewGroup, AdCode adCode, BannerSize adSize) {
        baseViewGroup.removeAllViews();
        customBannerShown = false;
        AdSettings adSettings = AdSettings.INSTANCE;
        if (adSettings.getAdsDisabled()) {
            return;
        }
        // The test AdCode keeps the caller's AppLovin id and takes the other two ids from per-size
        // string resources.
        switch (adSize) {
            default: {
                throw new NoWhenBranchMatchedException();
            }
            case BANNER_LARGE: {
                testAdCode = new AdCode(adCode.getAppLovinId(), activity.getString(R.string.adgene_test_banner_large_id), activity.getString(R.string.zucks_test_banner_large_id));
                break;
            }
            case BANNER_MIDDLE: {
                testAdCode = new AdCode(adCode.getAppLovinId(), activity.getString(R.string.adgene_test_banner_middle_id), activity.getString(R.string.zucks_test_banner_middle_id));
                break;
            }
            case BANNER_NORMAL: {
                testAdCode = new AdCode(adCode.getAppLovinId(), activity.getString(R.string.adgene_test_banner_id), activity.getString(R.string.zucks_test_banner_id));
            }
        }
        adCode = adSettings.getDebugEnabled() ? testAdCode : adCode;
        // Forced APP_LOVIN breaks out to the renderApplovin call below, as does a reached limit
        // when nothing is forced; ADGENE takes the default branch.
        if (adSettings.getDebugEnabled() && adSettings.getForcedNetwork() != null) {
            switch (adSettings.getForcedNetwork()) {
                default: {
                    renderAdgene(activity, baseViewGroup, adCode, adSize);
                    return;
                }
                case MY_AD: {
                    renderMyAd(activity, baseViewGroup, adCode, adSize);
                    return;
                }
                case ZUCKS: {
                    renderZucks(activity, baseViewGroup, adCode, adSize);
                    return;
                }
                case APP_LOVIN: {
                    break;
                }
            }
        } else if (!adSettings.getTapLimitReached()) {
            renderAdgene(activity, baseViewGroup, adCode, adSize);
            return;
        }
        renderApplovin(activity, baseViewGroup, adCode, adSize);
    }

    /**
     * Last link. Its click handler calls loadBanner with the same arguments, so a tap restarts the
     * chain from the top. customBannerShown is set after the switch for every size.
     */
    public final void renderMyAd(final Activity activity, final ViewGroup baseViewGroup, final AdCode adCode, final BannerSize adSizeBnr) {
        final Context context = activity.getBaseContext();
        final View.OnClickListener onClickListener = new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                AdManager.this.loadBanner(activity, baseViewGroup, adCode, adSizeBnr);
            }
        };
        baseViewGroup.removeAllViews();
        // BANNER_LARGE gets the rectangular layout with body text; the other two sizes get the
        // short banner.
        switch (adSizeBnr) {
            default: {
                break;
            }
            case BANNER_LARGE: {
                myAdRenderer.addRecBanner(context, baseViewGroup, onClickListener);
                break;
            }
            case BANNER_NORMAL: 
            case BANNER_MIDDLE: {
                myAdRenderer.addBanner(context, baseViewGroup, onClickListener);
            }
        }
        customBannerShown = true;
    }

}
