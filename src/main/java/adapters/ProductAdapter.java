package adapters;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.janeproject.calcandmemo.R;

import binding.ProductItemBinding;

import holders.ProductViewHolder;

import java.util.ArrayList;
import java.util.List;

import listeners.ItemClickListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Recyclerview list model Adapter used to show the products
 * with their price and a buy button
 */
public final class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemClickListener listener;

    private ArrayList<ProductDetails> items = new ArrayList<>();

    /**
     * Returns the ArrayList of SDK Product Details
     * @return ArrayList of Product Details
     */
    public final ArrayList<ProductDetails> getItems() {
        return this.items;
    }

    /**
     * Sets the click listener of the adapter,
     * which gets the position of the item
     * whose buy button was clicked
     *
     * @param listener the click listener
     */
    public final void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ProductViewHolder productHolder = (ProductViewHolder)holder;
        Context context = holder.itemView.getContext();

        // Title and name come from the product details of this row.
        productHolder.getTitleView().setText(this.items.get(position).getTitle());
        productHolder.getNameView().setText(this.items.get(position).getName());

        // Price of the first pricing phase of the first offer, if there is one
        List<ProductDetails.SubscriptionOfferDetails> offers = this.items.get(position).getSubscriptionOfferDetails();
        ProductDetails.SubscriptionOfferDetails offer;
        ProductDetails.PricingPhases phases;
        List<ProductDetails.PricingPhase> phaseList;
        ProductDetails.PricingPhase phase;
        // Stays null when there is no offer, no pricing phases or no phase, which hides the buy
        // button.
        String price = null;
        // Only the first offer and its first pricing phase are used; an empty list makes get(0)
        // throw.
        if (null != offers && null != (offer = offers.get(0)) && null != (phases = offer.getPricingPhases())
                && null != (phaseList = phases.getPricingPhaseList()) && null != (phase = phaseList.get(0))) {
            price = phase.getFormattedPrice();
        }
        // A trailing " -" is appended, so a price "1.99" is shown as "1.99 -".
        String priceText = null != price ? price + " -" : null;

        productHolder.getPriceView().setText(priceText);
        // Underlines the price, keeping any paint flags already set.
        productHolder.getPriceView().setPaintFlags(productHolder.getPriceView().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The buy button is wired only when a price text exists, and the click reports this row's
        // position.
        if (!TextUtils.isEmpty(priceText)) {
            productHolder.getBuyButton().setText(context.getString(R.string.buy));
            productHolder.getBuyButton().setOnClickListener((view -> onBuyClick(ProductAdapter.this, position, view)));
        } else {
            productHolder.getBuyButton().setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ProductItemBinding binding = ProductItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.f….context), parent, false)");
        return new ProductViewHolder(binding);
    }

    private static final void onBuyClick(ProductAdapter this$0, int position, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ItemClickListener itemListener = this$0.listener;
        if (null != itemListener) {
            itemListener.onItemClick(position);
        }
    }
}
