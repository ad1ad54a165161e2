/*
 * Manages subscription billing through static state behind the INSTANCE entry point. init loads
 * the cached ad-free flag from SharedPreferences, builds a client and starts its connection, then
 * registers the ad-free product id as the only "subs" product. When the connection succeeds,
 * SetupListener calls restorePurchases, which queries owned subscriptions, rebuilds purchasedList,
 * recomputes the ad-free flag and saves it back. queryProductDetails asks for details of the
 * registered product, and purchase turns such details into flow parameters that PurchaseListener
 * launches once connected. queryProductDetails does nothing until init has created a client and
 * filled the product list.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.calc.util.CalcUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.janeproject.calcandmemo.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class BillingManager {
  /**
   * Assigned only in init and read by the restorePurchases query callback when it saves the flag.
   */
  private static SharedPreferences preferences;

  private static final CalcUtils messenger = new CalcUtils();
  private static BillingClient billingClient;
  private static String adFreeProductId;
  /**
   * Rebuilt on every init by clearing it and then adding one entry, so repeated init calls do not
   * duplicate the product.
   */
  private static ArrayList<QueryProductDetailsParams.Product> subsProductList = new ArrayList<>();
  /**
   * Cleared before each purchase query and refilled asynchronously by the query callback.
   */
  private static ArrayList<BillingDataProperty> purchasedList = new ArrayList<>();
  /**
   * Starts from the saved "IS_PURCHASED" value and is replaced each time a purchase query
   * completes.
   */
  private static boolean adFreeOwned;
  public static final BillingManager INSTANCE = new BillingManager();

  private BillingManager() {
    // no instance
  }

  private void launchBillingFlow(Activity activity, ArrayList<BillingFlowParams.ProductDetailsParams> productList) {
    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
        .setProductDetailsParamsList(productList)
        .build();

    if (billingClient != null) {
      billingClient.launchBillingFlow(activity, flowParams);
    }
  }

  /**
   * For each product, takes the first subscription offer's token; for example, given two details
   * where one has no subscription offers, productList ends up with one entry. Launching happens
   * later, in the connection callback.
   */
  public void purchase(Activity activity, ArrayList<ProductDetails> productDetailsList) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    Intrinsics.checkNotNullParameter(productDetailsList, "productDetailsList");

    ArrayList<BillingFlowParams.ProductDetailsParams> productList = new ArrayList<>();
    for (ProductDetails productDetails : productDetailsList){

      ProductDetails.SubscriptionOfferDetails offerDetails = null;
      List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
      if (offers != null) {
        offerDetails = offers.get(0);
      }
      String offerToken = offerDetails != null ? offerDetails.getOfferToken() : null;

      // TextUtils.isEmpty is true for both null and "", so products without a usable token are
      // left out.
      if (!TextUtils.isEmpty(offerToken)) {
        BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails);
        Intrinsics.checkNotNull(offerToken);
        productList.add(paramsBuilder.setOfferToken(offerToken).build());
      }
    }

    // A client is created here if init never ran. The flow starts from the listener's
    // onBillingSetupFinished once it gets code 0.
    if (billingClient == null) {
      billingClient =
          BillingClient.newBuilder(activity)
          .setListener((purchaseBillingResult, purchases) -> {})
          .build();
    }

    if (billingClient != null) {
      // The connection callback, not this method, launches the flow or shows the offline message.
      billingClient.startConnection(new BillingManager$PurchaseListener(activity, productList));
    }
  }

  /**
   * Without a client this only calls init; init's connection callback then calls back here, and
   * that call runs the query.
   */
  public void restorePurchases(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    if (billingClient == null) {
      init(context);
    }
    else {
      ArrayList<String> prodListToCheck = new ArrayList<>();
      // The list is emptied before the asynchronous query, so it stays empty until the callback
      // fills it.
      purchasedList.clear();
      QueryPurchasesParams.Builder paramsBuilder = QueryPurchasesParams.newBuilder().setProductType("subs");

      Intrinsics.checkNotNullExpressionValue(paramsBuilder, "newBuilder()\n           \u2026gClient.ProductType.SUBS)");

      if (billingClient != null) {
        // The billing result is not inspected. A purchase that covers several product ids adds one
        // record per id; for example, ids [a, b] give two records with the same time and renew
        // flag.
        billingClient.queryPurchasesAsync(paramsBuilder.build(), (billingResult, purchaseList) -> {
          Intrinsics.checkNotNullParameter(billingResult, "<anonymous parameter 0>");
          Intrinsics.checkNotNullParameter(purchaseList, "purchaseList");

          for (Purchase purchase : purchaseList) {
            for (String productId : purchase.getProducts()) {
              purchasedList.add(new BillingDataProperty(productId,
                  String.valueOf(purchase.getPurchaseTime()), purchase.isAutoRenewing()));
              prodListToCheck.add(productId);
            }
          }
          // Saving the computed flag lets the next init report it before any query finishes.
          INSTANCE.updateAdFreeStatus(prodListToCheck);
          preferences.edit().putBoolean("IS_PURCHASED", INSTANCE.isAdFree()).apply();
        });
      }
    }
  }

  /**
   * Requests details for the products registered in init; the results go to the given listener,
   * and nothing happens if no client exists.
   */
  public void queryProductDetails(ProductDetailsResponseListener productDetailsResponseListener){
    Intrinsics.checkNotNullParameter(productDetailsResponseListener, "productDetailsResponseListener");
    QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder()
        .setProductList(subsProductList);

    Intrinsics.checkNotNullExpressionValue(paramsBuilder, "newBuilder().setProductList(productDataList)");

    if (billingClient != null) {
      billingClient.queryProductDetailsAsync(paramsBuilder.build(), productDetailsResponseListener);
    }
  }

  /**
   * Sets the flag to true only when some id equals adFreeProductId; an empty list sets it to
   * false, so a query that returns no purchases clears ownership.
   */
  private void updateAdFreeStatus(ArrayList<String> productList) {
    boolean hasAdFree = false;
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

    // Until the connection and query finish, isAdFree returns this saved value.
    adFreeOwned = preferences.getBoolean("IS_PURCHASED", false);
    billingClient =
        BillingClient
            .newBuilder(context)
            .setListener((purchaseBillingResult, purchases) -> {})
            .enablePendingPurchases()
            .build();

    if (billingClient != null) {
      billingClient.startConnection(new BillingManager$SetupListener(context));
    }

    // The product is registered after startConnection; the connection callback only runs later,
    // asynchronously.
    subsProductList.clear();

    adFreeProductId = context.getString(R.string.calmemo_1year_adfre_id);

    Intrinsics.checkNotNullExpressionValue(adFreeProductId, "context.getString(R.string" +
        ".calmemo_1year_adfre_id)");

    subsProductList.add(QueryProductDetailsParams.Product.newBuilder()
        .setProductId(adFreeProductId)
        .setProductType("subs")
        .build());
  }

  /**
   * Returns null when no client exists; errors are printed and still return Unit.INSTANCE.
   */
  public Unit endConnection() {
    try {
      if (billingClient != null) {
        billingClient.endConnection();
        return Unit.INSTANCE;
      }
    } catch (Exception exception) {
      exception.printStackTrace();
      return Unit.INSTANCE;
    }
    return null;
  }

  /**
   * Shared CalcUtils instance that PurchaseListener uses to show its offline toast.
   */
  public static final CalcUtils getMessenger() {
    return messenger;
  }

  /**
   * Static bridge that lets PurchaseListener reach the private launchBillingFlow; the raw
   * ArrayList is passed through without a type check.
   */
  public static final void launchFlow(BillingManager $this, Activity activity, ArrayList productList) {
    $this.launchBillingFlow(activity, productList);
  }
}
