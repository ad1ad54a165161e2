/*
 * Shows editable memo entries as a list, binding each entry's formatted signed value and name into
 * a row and passing row clicks to the registered ItemClickListener as positions. Callers change
 * the list through addItem, removeItem and moveItem, and each of these notifies the RecyclerView
 * so rows are redrawn. setItems swaps the backing list without any notification. The formatter is
 * created in onCreateViewHolder, so binding relies on at least one holder having been created
 * first.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.MemoItemBinding;

import holders.EditViewHolder;

import java.util.ArrayList;
import java.util.Collections;

import listeners.ItemClickListener;

import app.calc.util.CalcUtils;

import model.MemoProperty;

import kotlin.jvm.internal.Intrinsics;

/**
 * Recyclerview list model Adapter used to show all the memo items
 */
public final class EditableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Number formatter used during binding. It stays null until onCreateViewHolder runs, and
     * binding throws if it is still unset.
     */
    private CalcUtils commonLogic;

    private ItemClickListener listener;

    private ArrayList<MemoProperty> items = new ArrayList<>();

    public final void addItem(int position, MemoProperty item) {

        if (null != item) {

            items.add(position, item);

            notifyItemInserted(position);

            // Rebinds every row from the insertion point on, so click listeners that captured old
            // positions get the shifted ones.
            notifyItemRangeChanged(position, getItemCount());
        }
    }

    public final ArrayList<MemoProperty> getItems() {
        return this.items;
    }

    public final void moveItem(int fromPosition, int toPosition) {

        // Exchanges just the two entries; entries between them keep their places.
        Collections.swap(items, fromPosition, toPosition);

        notifyItemMoved(fromPosition, toPosition);
    }

    public final void removeItem(int position) {

        items.remove(position);

        notifyItemRemoved(position);

        // Rebinds the rows that moved up by one after the removal, as addItem does after an
        // insertion.
        notifyItemRangeChanged(position, getItemCount());
    }

    public final void setItems(ArrayList<MemoProperty> items) {
        Intrinsics.checkNotNullParameter(items, "<set-?>");
        this.items = items;
    }

    public final void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int boundPosition) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // This position is captured by the click listener below, so a click reports the position
        // the row had at its last bind.
        int position = holder.getAdapterPosition();
        if (holder instanceof EditViewHolder) {
            TextView amountView = ((EditViewHolder)holder).getAmountView();
            CalcUtils commonLogicVar = this.commonLogic;
            if (commonLogicVar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("commonLogic");
                commonLogicVar = null;
            }

            String value = this.items.get(position).getValue();
            // A null value fails here, before any formatting.
            Intrinsics.checkNotNull(value);
            amountView.setText(commonLogicVar.formatSignedNumber(value));
            ((EditViewHolder)holder).getLabelView().setText(this.items.get(position).getName());
            holder.itemView.setOnClickListener((view -> onItemClick(EditableListAdapter.this, position, view)));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        commonLogic = new CalcUtils();
        MemoItemBinding binding = MemoItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new EditViewHolder(binding);
    }

    private static final void onItemClick(EditableListAdapter this$0, int position, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ItemClickListener itemListener = this$0.listener;
        if (null != itemListener) {
            itemListener.onItemClick(position);
        }
    }

}
