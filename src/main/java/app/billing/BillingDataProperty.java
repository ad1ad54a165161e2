/*
 * Holds one purchased product record: its product id, its purchase time as a string and whether it
 * auto-renews. The constructor rejects null strings, and equals, hashCode and toString all use the
 * same three fields in the same order, so two records with equal fields are equal and hash alike.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

public final class BillingDataProperty {
   private String productId;
   private String purchaseTime;
   private boolean isAutoRenewing;

   /**
    * Intrinsics.checkNotNullParameter throws when either string is null, so the fields can be
    * dereferenced later without null checks.
    */
   public BillingDataProperty(String productId, String purchaseTime, boolean isAutoRenewing) {
      Intrinsics.checkNotNullParameter(productId, "productId");
      Intrinsics.checkNotNullParameter(purchaseTime, "purchaseTime");
      this.productId = productId;
      this.purchaseTime = purchaseTime;
      this.isAutoRenewing = isAutoRenewing;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BillingDataProperty)) {
         return false;
      } else {
         BillingDataProperty that = (BillingDataProperty)other;
         // Fields are compared in declaration order, and the first mismatch returns false;
         // Intrinsics.areEqual also treats two nulls as equal.
         if (!Intrinsics.areEqual(this.productId, that.productId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.purchaseTime, that.purchaseTime)) {
            return false;
         } else {
            return this.isAutoRenewing == that.isAutoRenewing;
         }
      }
   }

   @Override
   public int hashCode() {
      // Result is (productIdHash*31 + purchaseTimeHash)*31 plus 1 when auto-renewing: for
      // productId "a" (97) and purchaseTime "1" (49) this gives 3056*31 = 94736, or 94737 if
      // renewing.
      int result = this.productId.hashCode();
      result = (result * 31 + this.purchaseTime.hashCode()) * 31;
      boolean autoRenewing = this.isAutoRenewing;
      boolean autoRenewingBit = autoRenewing;
      if (autoRenewing) {
         autoRenewingBit = true;
      }

      return result + (autoRenewingBit ? 1 : 0);
   }

   @Override
   public String toString() {
      // Produces text like "BillingDataProperty(productId=x, purchaseTime=123,
      // isAutoRenewing=true)".
      String currentProductId = this.productId;
      String currentPurchaseTime = this.purchaseTime;
      boolean currentAutoRenewing = this.isAutoRenewing;
      StringBuilder builder = new StringBuilder();
      builder.append("BillingDataProperty(productId=");
      builder.append(currentProductId);
      builder.append(", purchaseTime=");
      builder.append(currentPurchaseTime);
      builder.append(", isAutoRenewing=");
      builder.append(currentAutoRenewing);
      builder.append(")");
      return builder.toString();
   }
}
