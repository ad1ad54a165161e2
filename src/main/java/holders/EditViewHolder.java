/*
 * Keeps the MemoItemBinding it is built with and makes the binding's root the holder's itemView.
 * The getters return the binding's own views.
 */
package holders;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.MemoItemBinding;

/**
 * One memo row: its value (main text) and its name (sub text).
 */
public final class EditViewHolder extends RecyclerView.ViewHolder {
    private final MemoItemBinding binding;

    public EditViewHolder(MemoItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public TextView getAmountView() {
        return binding.mainText;
    }

    public TextView getLabelView() {
        return binding.subText;
    }
}
