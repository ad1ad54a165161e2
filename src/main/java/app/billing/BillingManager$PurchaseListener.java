package app.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import app.calc.util.CalcUtils;

import com.android.billingclient.api.c_2;
import com.android.billingclient.api.d_2;
import com.janeproject.calcandmemo.R;

import java.util.ArrayList;

import q0.b_2;

import kotlin.jvm.internal.Intrinsics;

public final class BillingManager$PurchaseListener implements b_2 {

  final ArrayList<c_2.b_2> productList;
  final Activity activity;

  BillingManager$PurchaseListener(Activity activity, ArrayList<c_2.b_2> productList) {
    this.activity = activity;
    this.productList = productList;
  }

  @Override
  @SuppressLint({"SwitchIntDef"})
  public void a(d_2 billingResult){
    Intrinsics.checkNotNullParameter(billingResult, "billingResult");

    // Code 0 launches the flow with the products gathered in purchase. Any other code shows the
    // offline message instead.
    if (billingResult.a() == 0) {
      BillingManager.launchFlow(BillingManager.INSTANCE, activity, productList);
    } else {
      CalcUtils messenger = BillingManager.getMessenger();
      Activity currentActivity = activity;
      String message = currentActivity.getString(R.string.OFFLINE_MESSAGE);
      Intrinsics.checkNotNullExpressionValue(message, "activity.getString(R.string.OFFLINE_MESSAGE)");
      messenger.showToast((Context)currentActivity, message, 1);
    }

  }

  @Override
  public void b() {
    CalcUtils messenger = BillingManager.getMessenger();
    Activity currentActivity = activity;
    String message = currentActivity.getString(R.string.OFFLINE_MESSAGE);
    Intrinsics.checkNotNullExpressionValue(message, "activity.getString(R.string.OFFLINE_MESSAGE)");
    messenger.showToast((Context)currentActivity, message, 1);
  }
}
