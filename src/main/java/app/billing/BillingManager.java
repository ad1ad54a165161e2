package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.calc.util.CalcUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f_2;
import com.janeproject.calcandmemo.R;

import d5.z_2;

import java.util.ArrayList;
import java.util.List;

import q0.h_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * All state is static and shared through INSTANCE; preferences is assigned only in init.
 */
public final class BillingManager {
  private static SharedPreferences preferences;

  private static final CalcUtils messenger = new CalcUtils();
  private static a_2 billingClient;
  private static String adFreeProductId;
  private static ArrayList<f_2.b_2> subsProductList = new ArrayList<>();
  private static ArrayList<BillingDataProperty> purchasedList = new ArrayList<>();
  private static boolean adFreeOwned;
  public static final BillingManager INSTANCE = new BillingManager();

  private BillingManager() {
    // no instance
  }

  /**
   * No-op while no client exists.
   */
  private void launchBillingFlow(Activity activity, ArrayList<c_2.b_2> productList) {
    c_2 flowParams = c_2.a()
        .b(productList)
        .a();

    if (billingClient != null) {
      billingClient.b(activity, flowParams);
    }
  }

  public void purchase(Activity activity, ArrayList<e_2> productDetailsList) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    Intrinsics.checkNotNullParameter(productDetailsList, "productDetailsList");

    ArrayList<c_2.b_2> productList = new ArrayList<>();
    // Only the first offer of each product is used; products without a non-empty token are left
    // out.
    for (e_2 productDetails : productDetailsList){

      e_2.d_2 offerDetails = null;
      List<e_2.d_2> offers = productDetails.f();
      if (offers != null) {
        offerDetails = offers.get(0);
      }
      String offerToken = offerDetails != null ? offerDetails.a() : null;

      if (!TextUtils.isEmpty(offerToken)) {
        c_2.b_2.a_2 paramsBuilder = c_2.b_2.a().c(productDetails);
        Intrinsics.checkNotNull(offerToken);
        productList.add(paramsBuilder.b(offerToken).a());
      }
    }

    // A client is created here if init never ran. The flow starts from the listener's a() once it
    // gets code 0.
    if (billingClient == null) {
      billingClient =
          a_2.c(activity)
          .c((purchaseBillingResult, purchases) -> {})
          .a();
    }

    if (billingClient != null) {
      billingClient.f(new BillingManager$PurchaseListener(activity, productList));
    }
  }

  public void restorePurchases(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    if (billingClient == null) {
      // init's setup listener calls back into this method, which then takes the query branch.
      init(context);
    }
    else {
      ArrayList<String> prodListToCheck = new ArrayList<>();
      // Cleared before each query, so the list mirrors only the latest result.
      purchasedList.clear();
      h_2.a_2 paramsBuilder = h_2.a().b("subs");

      Intrinsics.checkNotNullExpressionValue(paramsBuilder, "newBuilder()\n           \u2026gClient.ProductType.SUBS)");

      if (billingClient != null) {
        billingClient.e(paramsBuilder.a(), (billingResult, purchaseList) -> {
          Intrinsics.checkNotNullParameter(billingResult, "<anonymous parameter 0>");
          Intrinsics.checkNotNullParameter(purchaseList, "purchaseList");

          for (Purchase purchase : purchaseList) {
            for (String productId : purchase.b()) {
              purchasedList.add(new BillingDataProperty(productId,
                  String.valueOf(purchase.c()), purchase.f()));
              prodListToCheck.add(productId);
            }
          }
          // The result is stored under "IS_PURCHASED" so init can read it before the next query
          // completes.
          INSTANCE.updateAdFreeStatus(prodListToCheck);
          preferences.edit().putBoolean("IS_PURCHASED", INSTANCE.isAdFree()).apply();
        });
      }
    }
  }

  public void queryProductDetails(q0.e_2 productDetailsResponseListener){
    Intrinsics.checkNotNullParameter(productDetailsResponseListener, "productDetailsResponseListener");
    f_2.a_2 paramsBuilder = f_2.a()
        .b(subsProductList);

    Intrinsics.checkNotNullExpressionValue(paramsBuilder, "newBuilder().setProductList(productDataList)");

    if (billingClient != null) {
      // If there is no client, nothing is sent and the listener is never called.
      billingClient.d(paramsBuilder.a(), productDetailsResponseListener);
    }
  }

  private void updateAdFreeStatus(ArrayList<String> productList) {
    boolean hasAdFree = false;
    // An empty list leaves ad-free false. TextUtils.equals never matches a null id against a
    // non-null one.
    if (!productList.isEmpty()) {
      for (String productId : productList) {
        if (TextUtils.equals(adFreeProductId, productId)) {
          hasAdFree = true;
          break;
        }
      }
    }
    adFreeOwned = hasAdFree;
  }

  public boolean isAdFree() {
    return adFreeOwned;
  }


  public void init(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");

    SharedPreferences preferences =
        BillingManager.preferences = context.getSharedPreferences("BILLING_CALMEMO",
            Context.MODE_PRIVATE);

    Intrinsics.checkNotNullExpressionValue(preferences,"context.getSharedPrefere\u2026EY, Context.MODE_PRIVATE)");

    // The last stored result serves until restorePurchases refreshes it.
    adFreeOwned = preferences.getBoolean("IS_PURCHASED", false);
    // Each call replaces any existing client.
    billingClient =
        a_2
            .c(context)
            .c((purchaseBillingResult, purchases) -> {})
            .b()
            .a();

    if (billingClient != null) {
      billingClient.f(new BillingManager$SetupListener(context));
    }

    // Cleared first so repeated init calls keep a single entry.
    subsProductList.clear();

    adFreeProductId = context.getString(R.string.calmemo_1year_adfre_id);

    Intrinsics.checkNotNullExpressionValue(adFreeProductId, "context.getString(R.string" +
        ".calmemo_1year_adfre_id)");

    subsProductList.add(f_2.b_2.a()
        .b(adFreeProductId)
        .c("subs")
        .a());
  }

  /**
   * Returns null when no client exists; errors are printed and still return z_2.a.
   */
  public z_2 endConnection() {
    try {
      if (billingClient != null) {
        billingClient.a();
        return z_2.a;
      }
    } catch (Exception exception) {
      exception.printStackTrace();
      return z_2.a;
    }
    return null;
  }

  public static final CalcUtils getMessenger() {
    return messenger;
  }

  /**
   * Static bridge so PurchaseListener can reach the private launchBillingFlow.
   */
  public static final void launchFlow(BillingManager $this, Activity activity, ArrayList productList) {
    $this.launchBillingFlow(activity, productList);
  }
}
