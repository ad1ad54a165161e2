/*
 * Stand-in for Google Play Billing (not served here): hears the end of a purchase flow (purchases
 * may be null).
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
