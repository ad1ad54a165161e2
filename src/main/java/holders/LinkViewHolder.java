/*
 * Keeps the PartsAppCardBinding it is built with and makes the binding's root the holder's
 * itemView. It hands an adapter the card's views straight from the binding.
 */
package holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.PartsAppCardBinding;

/**
 * Holds one card of the other-apps list (parts_app_card): icon, title, subtitle and the tappable
 * item.
 */
public final class LinkViewHolder extends RecyclerView.ViewHolder {
    private final PartsAppCardBinding binding;

    public LinkViewHolder(PartsAppCardBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public final ImageView getIconView() {
        return binding.appIcon;
    }

    public final TextView getTitleView() {
        return binding.appTitle;
    }

    public final TextView getSubtitleView() {
        return binding.appBody;
    }

    /**
     * Returns the binding's listItem rather than itemView.
     */
    public final View getContainer() {
        return binding.listItem;
    }
}
