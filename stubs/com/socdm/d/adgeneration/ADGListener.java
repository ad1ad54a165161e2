/*
 * Stand-in for the AdGeneration SDK (com.socdm.d.adgeneration, not served here): the banner
 * callbacks.
 */
package com.socdm.d.adgeneration;

public abstract class ADGListener {
    public abstract void onReceiveAd();

    public void onFailedToReceiveAd(ADGConsts.ADGErrorCode code) {
    }

    public void onClickAd() {
    }
}
