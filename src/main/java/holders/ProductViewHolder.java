/*
 * Keeps the ProductItemBinding it is built with and makes the binding's root the holder's
 * itemView. Each getter returns a view of that binding.
 */
package holders;

import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import binding.ProductItemBinding;

/**
 * Holds one row of the upgrade list (product_item): title, name, price and the buy button.
 */
public final class ProductViewHolder extends RecyclerView.ViewHolder {
    private final ProductItemBinding binding;

    public ProductViewHolder(ProductItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public final TextView getTitleView() {
        return binding.title;
    }

    public final TextView getNameView() {
        return binding.name;
    }

    public final TextView getPriceView() {
        return binding.price;
    }

    /**
     * Returns the same buyButton on every call, since the binding is fixed at construction.
     */
    public final Button getBuyButton() {
        return binding.buyButton;
    }
}
