/*
 * Binds a calculator keypad layout whose root is a TableLayout, giving callers sixteen typed
 * TextView keys: button0 through button9, four operator keys, a dot key and an equal key. bind
 * looks up each id in turn under the given root and, once every one is found, passes them all to
 * the private constructor. The first id that cannot be found stops the search and is reported by
 * resource name in a NullPointerException. An instance holds nothing but these final references,
 * which are fixed when bind runs.
 */
package app.binding;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.janeproject.calcandmemo.R;

public final class CalcKeypadBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TextView button0;

  @NonNull
  public final TextView button1;

  @NonNull
  public final TextView button2;

  @NonNull
  public final TextView button3;

  @NonNull
  public final TextView button4;

  @NonNull
  public final TextView button5;

  @NonNull
  public final TextView button6;

  @NonNull
  public final TextView button7;

  @NonNull
  public final TextView button8;

  @NonNull
  public final TextView button9;

  @NonNull
  public final TextView divisionButton;

  @NonNull
  public final TextView dotButton;

  @NonNull
  public final TextView equalButton;

  @NonNull
  public final TextView minusButton;

  @NonNull
  public final TextView multiplicationButton;

  @NonNull
  public final TextView plusButton;

  /**
   * Private so that instances come only from bind, which guarantees that every argument was found.
   * All sixteen keys share the TextView type, so the argument order in bind must match this
   * parameter list exactly. A swapped pair would still compile, but it would wire one key's field
   * to another key's view.
   */
  private CalcKeypadBinding(@NonNull TableLayout rootView, @NonNull TextView button0,
      @NonNull TextView button1, @NonNull TextView button2, @NonNull TextView button3,
      @NonNull TextView button4, @NonNull TextView button5, @NonNull TextView button6,
      @NonNull TextView button7, @NonNull TextView button8, @NonNull TextView button9,
      @NonNull TextView divisionButton, @NonNull TextView dotButton,
      @NonNull TextView equalButton, @NonNull TextView minusButton,
      @NonNull TextView multiplicationButton, @NonNull TextView plusButton) {
    this.rootView = rootView;
    this.button0 = button0;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
    this.divisionButton = divisionButton;
    this.dotButton = dotButton;
    this.equalButton = equalButton;
    this.minusButton = minusButton;
    this.multiplicationButton = multiplicationButton;
    this.plusButton = plusButton;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalcKeypadBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so that its id can be reported.
    int id;
    missingId: {
      // id always holds the id last tried, so after a break it names the missing view. For
      // example, if calc_button_3 is absent, keys 0 to 2 have been found, the search stops here,
      // and the message names calc_button_3.
      id = R.id.calc_button_0;
      TextView button0 = ViewBindings.findChildViewById(rootView, id);
      if (button0 == null) {
        break missingId;
      }

      id = R.id.calc_button_1;
      TextView button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.calc_button_2;
      TextView button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.calc_button_3;
      TextView button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.calc_button_4;
      TextView button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.calc_button_5;
      TextView button5 = ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.calc_button_6;
      TextView button6 = ViewBindings.findChildViewById(rootView, id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.calc_button_7;
      TextView button7 = ViewBindings.findChildViewById(rootView, id);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.calc_button_8;
      TextView button8 = ViewBindings.findChildViewById(rootView, id);
      if (button8 == null) {
        break missingId;
      }

      id = R.id.calc_button_9;
      TextView button9 = ViewBindings.findChildViewById(rootView, id);
      if (button9 == null) {
        break missingId;
      }

      // Operator and control keys are looked up after all ten numbered keys. A message naming one
      // of them therefore means every numbered key was found.
      id = R.id.calc_button_division;
      TextView divisionButton = ViewBindings.findChildViewById(rootView, id);
      if (divisionButton == null) {
        break missingId;
      }

      id = R.id.calc_button_dot;
      TextView dotButton = ViewBindings.findChildViewById(rootView, id);
      if (dotButton == null) {
        break missingId;
      }

      id = R.id.calc_button_equal;
      TextView equalButton = ViewBindings.findChildViewById(rootView, id);
      if (equalButton == null) {
        break missingId;
      }

      id = R.id.calc_button_minus;
      TextView minusButton = ViewBindings.findChildViewById(rootView, id);
      if (minusButton == null) {
        break missingId;
      }

      id = R.id.calc_button_multiplication;
      TextView multiplicationButton = ViewBindings.findChildViewById(rootView, id);
      if (multiplicationButton == null) {
        break missingId;
      }

      id = R.id.calc_button_plus;
      TextView plusButton = ViewBindings.findChildViewById(rootView, id);
      if (plusButton == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed. The cast runs after the children are found,
      // so a root that is not a TableLayout throws ClassCastException rather than the missing-view
      // exception.
      return new CalcKeypadBinding((TableLayout) rootView, button0, button1, button2, button3,
          button4, button5, button6, button7, button8, button9, divisionButton, dotButton,
          equalButton, minusButton, multiplicationButton, plusButton);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException itself if the resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
