/*
 * Inflates and binds a history entry whose root is a CardView. It exposes text views for a
 * formula, a result and a last-update value, plus a LinearLayout. inflate comes only in the
 * three-argument form, taking the parent the item will join. bind then finds the four children in
 * order and throws a NullPointerException naming the first id it cannot find. Each instance holds
 * final references to one inflated item's views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.janeproject.calcandmemo.R;

public final class HistoryItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView calcFormula;

  @NonNull
  public final TextView calcResult;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final TextView lastUpdateText;

  private HistoryItemBinding(@NonNull CardView rootView, @NonNull TextView calcFormula,
      @NonNull TextView calcResult, @NonNull LinearLayout historyLayout,
      @NonNull TextView lastUpdateText) {
    this.rootView = rootView;
    this.calcFormula = calcFormula;
    this.calcResult = calcResult;
    this.historyLayout = historyLayout;
    this.lastUpdateText = lastUpdateText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the item's CardView root for bind.
    // Passing parent still lets that root take layout params from it, and addView attaches the
    // root right away when attachToParent is true.
    View root = inflater.inflate(R.layout.history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so that its id can be reported.
    int id;
    missingId: {
      id = R.id.calc_formula;
      TextView calcFormula = ViewBindings.findChildViewById(rootView, id);
      if (calcFormula == null) {
        break missingId;
      }

      id = R.id.calc_result;
      TextView calcResult = ViewBindings.findChildViewById(rootView, id);
      if (calcResult == null) {
        break missingId;
      }

      id = R.id.history_layout;
      LinearLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      // The view is bound from R.id.last_update_txt, so the id shown in the exception message
      // differs from the field name lastUpdateText.
      id = R.id.last_update_txt;
      TextView lastUpdateText = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdateText == null) {
        break missingId;
      }

      // calcFormula, calcResult and lastUpdateText all share the TextView type. The argument order
      // must match the parameters, or views are crossed without any compile error.
      return new HistoryItemBinding((CardView) rootView, calcFormula, calcResult, historyLayout,
          lastUpdateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
