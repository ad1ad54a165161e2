/*
 * Stand-in for the Zucks Ad Network SDK (net.zucks, not served here): the banner callbacks.
 */
package net.zucks.listener;

import net.zucks.view.AdBanner;

public abstract class AdBannerListener {
    public void onFailure(AdBanner banner, Exception exception) {
    }
}
