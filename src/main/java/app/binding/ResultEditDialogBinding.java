/*
 * Binds the result edit dialog: the memo name field directly, and two included layouts, the plain
 * result and the tax selector, each wrapped in its own binding class. inflate creates the layout
 * without a parent, and bind finds the three views by id, throwing with the name of the first
 * missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.janeproject.calcandmemo.R;

/**
 * A view binding class for the result_edit_dialog.xml layout file: the plain result, the tax
 * selector and the memo name field.
 */
public final class ResultEditDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText memoInput;

  @NonNull
  public final CalcResultBinding plain;

  @NonNull
  public final TaxSelectorBinding tax;

  private ResultEditDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText memoInput, @NonNull CalcResultBinding plain,
      @NonNull TaxSelectorBinding tax) {
    this.rootView = rootView;
    this.memoInput = memoInput;
    this.plain = plain;
    this.tax = tax;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.result_edit_dialog, null, false);
    return bind(root);
  }

  @NonNull
  public static ResultEditDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.memo_input;
      AppCompatEditText memoInput = ViewBindings.findChildViewById(rootView, id);
      if (memoInput == null) {
        break missingId;
      }

      // plain and tax are the roots of included layouts, so each is found as a plain View and then
      // handed to its binding class's bind.
      id = R.id.plain;
      View plain = ViewBindings.findChildViewById(rootView, id);
      if (plain == null) {
        break missingId;
      }
      CalcResultBinding binding_plain = CalcResultBinding.bind(plain);

      id = R.id.tax;
      View tax = ViewBindings.findChildViewById(rootView, id);
      if (tax == null) {
        break missingId;
      }
      TaxSelectorBinding binding_tax = TaxSelectorBinding.bind(tax);

      // The root must be a LinearLayout. The nested bindings are stored whole, so callers reach
      // those views through plain and tax.
      return new ResultEditDialogBinding((LinearLayout) rootView, memoInput, binding_plain,
          binding_tax);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
