/*
 * Stand-in for AppLovin MAX (com.applovin:applovin-sdk, not served here): the error a failed load
 * reports.
 */
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
