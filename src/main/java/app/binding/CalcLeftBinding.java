/*
 * Holds typed references to the views of the fragment_calc_left layout. inflate builds the view
 * tree and passes its root to bind. bind looks up each required child by ID in a fixed order and
 * returns a populated instance, or throws on the first view it cannot find. The keypad and card
 * children are wrapped in their own binding types.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.janeproject.calcandmemo.R;

/**
 * A view binding class for the fragment_calc_left.xml layout file.
 */
public final class CalcLeftBinding implements ViewBinding {
  @NonNull private final View rootView;

  @NonNull public final FrameLayout calcBottomBackground;

  @NonNull public final CalcKeypadBinding calcKeyboard;

  /**
   * Same object as rootView, because bind passes the bound view for both arguments.
   */
  @NonNull public final View rootContainer;

  @NonNull public final FrameLayout calcTopBackground;

  @NonNull public final CardLayoutBinding cardCalcLayout;

  /**
   * Private, so every instance comes from bind after all four required children have been found.
   */
  private CalcLeftBinding(@NonNull View rootView, @NonNull FrameLayout calcBottomBackground,
      @NonNull CalcKeypadBinding calcKeyboard, @NonNull View rootContainer,
      @NonNull FrameLayout calcTopBackground, @NonNull CardLayoutBinding cardCalcLayout) {
    this.rootView = rootView;
    this.calcBottomBackground = calcBottomBackground;
    this.calcKeyboard = calcKeyboard;
    this.rootContainer = rootContainer;
    this.calcTopBackground = calcTopBackground;
    this.cardCalcLayout = cardCalcLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates a [CalcLeftBinding] from the given [LayoutInflater].
   */
  @NonNull
  public static CalcLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a [CalcLeftBinding] from the given [LayoutInflater].
   *
   * @param attachToParent Whether to attach the inflated hierarchy to the parent.
   * If false, [parent] is only used to create the correct subclass of LayoutParams.
   */
  @NonNull
  public static CalcLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the layout's own root rather than the parent,
    // which is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_calc_left, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a View to a [CalcLeftBinding].
   */
  @NonNull
  public static CalcLeftBinding bind(@NonNull View view) {
    int id;
    // Any failed lookup breaks out of this block with id still holding the ID that was not found,
    // which the error path turns into a resource name.
    missingId: {
      id = R.id.calcBottomBackground;
      FrameLayout calcBottomBackground = ViewBindings.findChildViewById(view, id);
      if (calcBottomBackground == null) {
        break missingId;
      }

      id = R.id.calc_keyboard;
      View calcKeyboard = ViewBindings.findChildViewById(view, id);
      if (calcKeyboard == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates unchanged and stops the remaining lookups.
      CalcKeypadBinding binding_calcKeyboard = CalcKeypadBinding.bind(calcKeyboard);

      id = R.id.calcTopBackground;
      FrameLayout calcTopBackground = ViewBindings.findChildViewById(view, id);
      if (calcTopBackground == null) {
        break missingId;
      }

      id = R.id.card_calc_layout;
      View cardCalcLayout = ViewBindings.findChildViewById(view, id);
      if (cardCalcLayout == null) {
        break missingId;
      }
      CardLayoutBinding binding_cardCalcLayout = CardLayoutBinding.bind(cardCalcLayout);

      return new CalcLeftBinding(view, calcBottomBackground, binding_calcKeyboard,
          /* rootContainer */ view,  calcTopBackground, binding_cardCalcLayout);
    }
    // Example: if calc_keyboard is absent, id is R.id.calc_keyboard at the break, so the message
    // names that entry and no later lookup runs.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
