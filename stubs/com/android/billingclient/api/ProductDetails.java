/*
 * Stand-in for Google Play Billing (not served here): one product of the store. The store
 * stand-in reports none; only a test builds one (with these constructors) and puts it in
 * BillingClient.testProductDetails.
 */
package com.android.billingclient.api;

import java.util.List;

public final class ProductDetails {
    private final String name;
    private final String title;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    public ProductDetails(String name, String title, List<SubscriptionOfferDetails> subscriptionOfferDetails) {
        this.name = name;
        this.title = title;
        this.subscriptionOfferDetails = subscriptionOfferDetails;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    /** Null for a product that is not a subscription. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        public SubscriptionOfferDetails(String offerToken, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        public PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final String formattedPrice;

        public PricingPhase(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
