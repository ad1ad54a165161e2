/*
 * Joins the two AppLovin listener interfaces so one anonymous class in AdManager.renderApplovin
 * can be passed to MaxAdView.setListener. It also supplies empty bodies for the overrides of
 * callbacks that need no action.
 */
package app.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public interface AdViewListener
extends MaxAdListener,
MaxAdViewAdListener {

    // No-op handlers for the callbacks that need no handling.
    final class Defaults {
        /**
         * Each helper takes the calling listener as its first argument and ignores every argument.
         */
        public static void onAdClickedDefault(AdViewListener adViewListener, MaxAd maxAd) {
        }

        public static void onAdCollapsedDefault(AdViewListener adViewListener, MaxAd maxAd) {
        }

        public static void onAdDisplayFailedDefault(AdViewListener adViewListener, MaxAd maxAd, MaxError maxError) {
        }

        public static void onAdDisplayedDefault(AdViewListener adViewListener, MaxAd maxAd) {
        }

        public static void onAdExpandedDefault(AdViewListener adViewListener, MaxAd maxAd) {
        }

        public static void onAdHiddenDefault(AdViewListener adViewListener, MaxAd maxAd) {
        }

        public static void onAdLoadedDefault(AdViewListener adViewListener, MaxAd maxAd) {
        }
    }

}
