/*
 * Stand-in for AppLovin MAX (com.applovin:applovin-sdk, not served here): the ad formats the app
 * asks for.
 */
package com.applovin.mediation;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat();
    public static final MaxAdFormat MREC = new MaxAdFormat();

    private MaxAdFormat() {
    }
}
