/*
 * Keeps the HistoryItemBinding it is built with and makes the binding's root the holder's
 * itemView. Each getter returns a view of that binding.
 */
package holders;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.HistoryItemBinding;

/**
 * One history row: its result, formula and date texts, and the layout that takes the tap.
 */
public final class ResultViewHolder extends RecyclerView.ViewHolder {
    private final HistoryItemBinding binding;

    public ResultViewHolder(HistoryItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public TextView getResultView() {
        return binding.calcResult;
    }

    public TextView getExpressionView() {
        return binding.calcFormula;
    }

    public TextView getDateView() {
        return binding.lastUpdateText;
    }

    /**
     * Returns historyLayout, typed as a LinearLayout, as the container for the whole row.
     */
    public LinearLayout getContainer() {
        return binding.historyLayout;
    }
}
