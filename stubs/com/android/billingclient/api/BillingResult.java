/*
 * Stand-in for Google Play Billing (not served here): the result of a billing call, by its
 * response code (0 OK, 3 BILLING_UNAVAILABLE as in BillingClient.BillingResponseCode).
 */
package com.android.billingclient.api;

public final class BillingResult {
    static final int OK = 0;
    static final int BILLING_UNAVAILABLE = 3;

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
