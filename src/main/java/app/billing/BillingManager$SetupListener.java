package app.billing;

import android.content.Context;

import com.android.billingclient.api.d_2;

import q0.b_2;

import kotlin.jvm.internal.Intrinsics;

public final class BillingManager$SetupListener implements b_2 {
  final Context context;

  BillingManager$SetupListener(Context context) {
    this.context = context;
  }

  @Override
  public void a(d_2 billingResult) {
    Intrinsics.checkNotNullParameter(billingResult, "billingResult");
    // Only code 0 restores purchases. Other codes, and b(), do nothing.
    if (billingResult.a() == 0) {
      BillingManager.INSTANCE.restorePurchases(context);
    }

  }

  @Override
  public void b() {
  }
}
