/*
 * Stand-in for Google Play Billing (not served here): one purchase. The store stand-in reports
 * none; only a test builds one (with this constructor) and puts it in BillingClient.testPurchases.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class Purchase {
    private final List<String> products;
    private final long purchaseTime;
    private final boolean autoRenewing;

    public Purchase(List<String> products, long purchaseTime, boolean autoRenewing) {
        this.products = new ArrayList<>(products);
        this.purchaseTime = purchaseTime;
        this.autoRenewing = autoRenewing;
    }

    public List<String> getProducts() {
        return products;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }
}
