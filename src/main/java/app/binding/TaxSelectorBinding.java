/*
 * Binds a tax selector whose root is a LinearLayout: a RadioGroup, two RadioButtons, two
 * FrameLayouts, two editable result fields and two image copy buttons, each paired as an exc side
 * and an inc side. bind looks up the nine ids under the root in a fixed order and passes them to
 * the private constructor. It throws a NullPointerException naming the first id that is missing.
 * There is no inflate method, so the caller must supply an already inflated root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.janeproject.calcandmemo.R;

public final class TaxSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout excTaxLayout;

  @NonNull
  public final FrameLayout incTaxLayout;

  @NonNull
  public final AppCompatImageButton copyButtonTaxExc;

  @NonNull
  public final AppCompatImageButton copyButtonTaxInc;

  @NonNull
  public final AppCompatEditText resultTaxExc;

  @NonNull
  public final AppCompatEditText resultTaxInc;

  @NonNull
  public final RadioButton taxExcButton;

  @NonNull
  public final RadioButton taxIncButton;

  @NonNull
  public final RadioGroup taxSelector;

  /**
   * The parameter order follows bind's lookup order, not the field order: the result fields come
   * before the copy buttons here, while the fields declare the copy buttons first. Each exc/inc
   * pair shares a type, so swapping one pair still compiles but exchanges the two sides.
   */
  private TaxSelectorBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout excTaxLayout,
      @NonNull FrameLayout incTaxLayout, @NonNull AppCompatEditText resultTaxExc,
      @NonNull AppCompatEditText resultTaxInc, @NonNull AppCompatImageButton copyButtonTaxExc,
      @NonNull AppCompatImageButton copyButtonTaxInc, @NonNull RadioButton taxExcButton,
      @NonNull RadioButton taxIncButton, @NonNull RadioGroup taxSelector) {
    this.rootView = rootView;
    this.excTaxLayout = excTaxLayout;
    this.incTaxLayout = incTaxLayout;
    this.resultTaxExc = resultTaxExc;
    this.resultTaxInc = resultTaxInc;
    this.copyButtonTaxExc = copyButtonTaxExc;
    this.copyButtonTaxInc = copyButtonTaxInc;
    this.taxExcButton = taxExcButton;
    this.taxIncButton = taxIncButton;
    this.taxSelector = taxSelector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaxSelectorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so that its id can be reported.
    int id;
    missingId: {
      // Ids are checked in name order, with calc_exc_tax_layout first and tax_selector last. If
      // both copy_btn_tax_inc and tax_inc_btn are missing, the message names copy_btn_tax_inc.
      id = R.id.calc_exc_tax_layout;
      FrameLayout excTaxLayout = ViewBindings.findChildViewById(rootView, id);
      if (excTaxLayout == null) {
        break missingId;
      }

      id = R.id.calc_inc_tax_layout;
      FrameLayout incTaxLayout = ViewBindings.findChildViewById(rootView, id);
      if (incTaxLayout == null) {
        break missingId;
      }

      id = R.id.calc_result_tax_exc;
      AppCompatEditText resultTaxExc = ViewBindings.findChildViewById(rootView, id);
      if (resultTaxExc == null) {
        break missingId;
      }

      id = R.id.calc_result_tax_inc;
      AppCompatEditText resultTaxInc = ViewBindings.findChildViewById(rootView, id);
      if (resultTaxInc == null) {
        break missingId;
      }

      id = R.id.copy_btn_tax_exc;
      AppCompatImageButton copyButtonTaxExc = ViewBindings.findChildViewById(rootView, id);
      if (copyButtonTaxExc == null) {
        break missingId;
      }

      id = R.id.copy_btn_tax_inc;
      AppCompatImageButton copyButtonTaxInc = ViewBindings.findChildViewById(rootView, id);
      if (copyButtonTaxInc == null) {
        break missingId;
      }

      id = R.id.tax_exc_btn;
      RadioButton taxExcButton = ViewBindings.findChildViewById(rootView, id);
      if (taxExcButton == null) {
        break missingId;
      }

      id = R.id.tax_inc_btn;
      RadioButton taxIncButton = ViewBindings.findChildViewById(rootView, id);
      if (taxIncButton == null) {
        break missingId;
      }

      // The RadioGroup is looked up separately from its buttons. bind only checks that each id
      // exists under the root, not how the views are nested.
      id = R.id.tax_selector;
      RadioGroup taxSelector = ViewBindings.findChildViewById(rootView, id);
      if (taxSelector == null) {
        break missingId;
      }

      // Reached only after all nine views are found. The root must be a LinearLayout or this cast
      // throws ClassCastException.
      return new TaxSelectorBinding((LinearLayout) rootView, excTaxLayout, incTaxLayout, resultTaxExc, resultTaxInc, copyButtonTaxExc, copyButtonTaxInc, taxExcButton, taxIncButton, taxSelector);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
