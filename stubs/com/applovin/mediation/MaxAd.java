/*
 * Stand-in for AppLovin MAX (com.applovin:applovin-sdk, not served here): a loaded ad. No ad ever
 * loads here, so it has no members.
 */
package com.applovin.mediation;

public interface MaxAd {
}
