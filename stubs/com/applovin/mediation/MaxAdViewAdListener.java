/*
 * Stand-in for AppLovin MAX (com.applovin:applovin-sdk, not served here): the banner/MREC view
 * callbacks.
 */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
