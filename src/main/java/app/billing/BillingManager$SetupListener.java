/*
 * Handles the billing connection that init() starts. Once setup succeeds, it refreshes the
 * purchase list and ad-free flag through restorePurchases, using the context it was given.
 */
package app.billing;

import android.content.Context;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import kotlin.jvm.internal.Intrinsics;

public final class BillingManager$SetupListener implements BillingClientStateListener {
  final Context context;

  BillingManager$SetupListener(Context context) {
    this.context = context;
  }

  @Override
  public void onBillingSetupFinished(BillingResult billingResult) {
    Intrinsics.checkNotNullParameter(billingResult, "billingResult");
    // Only code 0 restores purchases. Other codes, and onBillingServiceDisconnected, do nothing.
    if (billingResult.getResponseCode() == 0) {
      // init assigns the client before starting this connection, so restorePurchases takes its
      // query branch here instead of calling init again.
      BillingManager.INSTANCE.restorePurchases(context);
    }

  }

  @Override
  public void onBillingServiceDisconnected() {
  }
}
