/*
 * Handles the billing connection that purchase() starts. When setup finishes with response code 0
 * (OK), it launches the billing flow for the stored activity with the product parameters already
 * built. Any other setup code, or a dropped connection, shows the offline message from the
 * activity's string resources through the shared messenger instead.
 */
package app.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import app.calc.util.CalcUtils;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.janeproject.calcandmemo.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class BillingManager$PurchaseListener implements BillingClientStateListener {

  /**
   * Flow parameters built by purchase(); each one holds a product's details and the token of its
   * first subscription offer.
   */
  final ArrayList<BillingFlowParams.ProductDetailsParams> productList;
  final Activity activity;

  BillingManager$PurchaseListener(Activity activity, ArrayList<BillingFlowParams.ProductDetailsParams> productList) {
    this.activity = activity;
    this.productList = productList;
  }

  @Override
  @SuppressLint({"SwitchIntDef"})
  public void onBillingSetupFinished(BillingResult billingResult){
    Intrinsics.checkNotNullParameter(billingResult, "billingResult");

    if (billingResult.getResponseCode() == 0) {
      // Goes through the static bridge because launchBillingFlow is private; the flow is skipped
      // if no client exists.
      BillingManager.launchFlow(BillingManager.INSTANCE, activity, productList);
    } else {
      CalcUtils messenger = BillingManager.getMessenger();
      Activity currentActivity = activity;
      // The message is read from the activity's resources, so the activity must still be usable
      // when the callback arrives.
      String message = currentActivity.getString(R.string.OFFLINE_MESSAGE);
      Intrinsics.checkNotNullExpressionValue(message, "activity.getString(R.string.OFFLINE_MESSAGE)");
      messenger.showToast((Context)currentActivity, message, 1);
    }

  }

  @Override
  public void onBillingServiceDisconnected() {
    CalcUtils messenger = BillingManager.getMessenger();
    Activity currentActivity = activity;
    String message = currentActivity.getString(R.string.OFFLINE_MESSAGE);
    Intrinsics.checkNotNullExpressionValue(message, "activity.getString(R.string.OFFLINE_MESSAGE)");
    messenger.showToast((Context)currentActivity, message, 1);
  }
}
