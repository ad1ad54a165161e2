/*
 * Shows saved calculations as a list, with each row holding the rounded result, its formula and an
 * optional save time, and passes row clicks to the ItemClickListener as positions. Both helper
 * objects are built in onCreateViewHolder from the parent's context and must exist before any
 * bind. A row whose stored data cannot be parsed or formatted is hidden instead of shown. It
 * becomes visible again if a later bind of the same holder succeeds. setItems replaces the list
 * without notifying the view.
 */
package adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.HistoryItemBinding;

import calculator.Calculator;

import holders.ResultViewHolder;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.Format;
import java.util.ArrayList;

import listeners.ItemClickListener;

import app.calc.util.CalcUtils;

import model.CalcItem;

import kotlin.jvm.internal.Intrinsics;

/**
 * Recyclerview list model Adapter used to show all the history items
 */
public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Signed-number formatter, paired with the rounding calculator below. Both stay null until
     * onCreateViewHolder runs.
     */
    private CalcUtils commonLogic;
    private Calculator calcLogic;

    private ItemClickListener listener;

    private ArrayList<CalcItem> items = new ArrayList<>();

    public final ArrayList<CalcItem> getItems() {
        return this.items;
    }

    public final ItemClickListener getListener() {
        return this.listener;
    }

    public final void setItems(ArrayList<CalcItem> items) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        int itemPosition = holder.getAdapterPosition();
        if (holder instanceof ResultViewHolder) {
            try {
                // A recycled holder may have been hidden by an earlier failed bind.
                holder.itemView.setVisibility(View.VISIBLE);
                Calculator calculator = this.calcLogic;
                if (calculator == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calcLogic");
                    calculator = null;
                }

                // The stored result is a string parsed into a BigDecimal, so text that is not a
                // number throws here and the catch below hides the row. Rounding happens before
                // formatting, and toPlainString keeps exponent notation out of the shown text, so
                // 1E+3 shows as 1000.
                BigDecimal resNum = calculator.roundResult(new BigDecimal(this.items.get(itemPosition).getResult()));
                String saveDate = "";
                TextView resultView = ((ResultViewHolder)holder).getResultView();
                CalcUtils commonLogicVar = this.commonLogic;
                if (commonLogicVar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("commonLogic");
                    commonLogicVar = null;
                }
                resultView.setText(commonLogicVar.formatSignedNumber(resNum.toPlainString()));
                ((ResultViewHolder)holder).getExpressionView().setText(this.items.get(itemPosition).getFormula());
                // The last update is kept as epoch milliseconds in text form. An empty or null
                // value leaves the date blank, and non-numeric text throws and hides the row.
                if (!TextUtils.isEmpty(this.items.get(itemPosition).getLastUpdate())) {
                    Format formatter = DateFormat.getDateTimeInstance();
                    final String saveDateVar = this.items.get(itemPosition).getLastUpdate();
                    // DateFormat formats a Long as milliseconds, using the device's default locale
                    // and time zone.
                    saveDate = formatter.format(saveDateVar != null ? Long.valueOf(Long.parseLong(saveDateVar)) : null);
                }

                ((ResultViewHolder)holder).getDateView().setText(saveDate);

                ((ResultViewHolder)holder).getContainer().setOnClickListener((View view) -> {
                    onItemClick(HistoryAdapter.this, itemPosition, view);
                });
            } catch (Exception e) {
                // Collapses the row so a partly bound item is not shown.
                holder.itemView.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        this.commonLogic = new CalcUtils();
        // A new calculator is created for each holder, and binding uses the most recently created
        // one.
        this.calcLogic = new Calculator(parent.getContext());
        HistoryItemBinding binding = HistoryItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ResultViewHolder(binding);
    }

    private static final void onItemClick(HistoryAdapter this$0, int position, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ItemClickListener itemListener = this$0.listener;
        if (null != itemListener) {
            itemListener.onItemClick(position);
        }

    }

}
