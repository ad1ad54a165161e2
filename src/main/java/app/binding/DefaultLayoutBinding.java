/*
 * Binds the calculator screen's two included layouts, the keypad and the result card, each wrapped
 * in its own binding class. inflate builds the layout without a parent and passes it to bind. bind
 * finds each included root by id and throws with the missing id's resource name when one is
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.janeproject.calcandmemo.R;

/**
 * A view binding class for the fragment_calc.xml layout file, the default (centered) calculator.
 */
public final class DefaultLayoutBinding implements ViewBinding {
  @NonNull private final View rootView;

  @NonNull public final CalcKeypadBinding calcKeyboard;

  @NonNull public final CardLayoutBinding cardCalcLayout;

  private DefaultLayoutBinding(@NonNull View rootView, @NonNull CalcKeypadBinding calcKeyboard,
      @NonNull CardLayoutBinding cardCalcLayout) {
    this.rootView = rootView;
    this.calcKeyboard = calcKeyboard;
    this.cardCalcLayout = cardCalcLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.fragment_calc, null, false);
    return bind(root);
  }

  @NonNull
  public static DefaultLayoutBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.calc_keyboard;
      View calcKeyboard = ViewBindings.findChildViewById(view, id);
      if (calcKeyboard == null) {
        break missingId;
      }
      // The keypad is wrapped as soon as it is found, before the card is looked up.
      CalcKeypadBinding binding_calcKeyboard = CalcKeypadBinding.bind(calcKeyboard);

      id = R.id.card_calc_layout;
      View cardCalcLayout = ViewBindings.findChildViewById(view, id);
      if (cardCalcLayout == null) {
        break missingId;
      }
      CardLayoutBinding binding_cardCalcLayout = CardLayoutBinding.bind(cardCalcLayout);

      // Unlike the dialog bindings, the root is kept as a plain View with no cast, so a root of
      // any type is accepted.
      return new DefaultLayoutBinding(view, binding_calcKeyboard, binding_cardCalcLayout);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
