/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, not served here): the client.
 * It answers UNPAID: the connection succeeds, queryPurchasesAsync gives no purchases and
 * queryProductDetailsAsync no product details, and launchBillingFlow buys nothing (no store here).
 * Only a test's own call may fill testPurchases / testProductDetails (static test hook; the lists
 * outlive a test, so a test that fills them clears them). Answers are posted to the main looper,
 * as the real client answers later.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
    /** Test hook: the purchases the store reports. Empty unless a test fills it. */
    public static final List<Purchase> testPurchases = new ArrayList<>();
    /** Test hook: the product details the store reports. Empty unless a test fills it. */
    public static final List<ProductDetails> testProductDetails = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            // A null listener is accepted here, whereas the real build throws
            // IllegalArgumentException when no listener has been set.
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        handler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResult.OK)));
    }

    /** No store here: nothing is bought; the listener hears BILLING_UNAVAILABLE. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = new BillingResult(BillingResult.BILLING_UNAVAILABLE);
        if (purchasesUpdatedListener != null) {
            handler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result, null));
        }
        return result;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        // params is ignored here, so every test purchase is reported whatever product type was
        // asked for, while the real client filters the purchases by that type.
        List<Purchase> purchases = new ArrayList<>(testPurchases);
        handler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResult.OK), purchases));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>(testProductDetails);
        handler.post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResult.OK), details));
    }

    /**
     * Does nothing here; the real client closes its connection to the store.
     */
    public void endConnection() {
    }
}
