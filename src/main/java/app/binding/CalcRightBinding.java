/*
 * Holds typed references to the views of fragment_calc_right: two background frames, a keypad and
 * a card, with the last two wrapped in their own binding types. inflate creates the hierarchy, and
 * bind looks up the four required children by ID in a fixed order. It returns a populated instance
 * or throws on the first one that is absent.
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
 * A view binding class for the fragment_calc_right.xml layout file.
 */
public final class CalcRightBinding implements ViewBinding {
  @NonNull private final View rootView;

  @NonNull public final FrameLayout calcBottomBackground;

  @NonNull public final CalcKeypadBinding calcKeyboard;

  /**
   * bind passes the same view for this and rootView, so both fields refer to one object.
   */
  @NonNull public final View rootContainer;

  @NonNull public final FrameLayout calcTopBackground;

  @NonNull public final CardLayoutBinding cardCalcLayout;

  /**
   * Private, so an instance exists only after bind has found every required child.
   */
  private CalcRightBinding(@NonNull View rootView, @NonNull FrameLayout calcBottomBackground,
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
   * Inflates a [CalcRightBinding] from the given [LayoutInflater].
   */
  @NonNull
  public static CalcRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a [CalcRightBinding] from the given [LayoutInflater].
   *
   * @param attachToParent Whether to attach the inflated hierarchy to the parent.
   * If false, [parent] is only used to create the correct subclass of LayoutParams.
   */
  @NonNull
  public static CalcRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes LayoutInflater return this layout's root instead of the parent, which is the
    // view bind must receive.
    View root = inflater.inflate(R.layout.fragment_calc_right, parent, false);
    if (attachToParent) {
      // Parent must be non-null on this path, the only place it is dereferenced.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a View to a [CalcRightBinding].
   */
  @NonNull
  public static CalcRightBinding bind(@NonNull View view) {
    int id;
    // Each ID is stored in id before its lookup, so leaving the block by break keeps the one that
    // failed.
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
      // The nested bind runs before calcTopBackground is looked up, and an exception from it ends
      // this method.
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

      return new CalcRightBinding(view, calcBottomBackground, binding_calcKeyboard,
          /* rootContainer */ view,  calcTopBackground, binding_cardCalcLayout);
    }
    // Example: if calcTopBackground is absent, id is R.id.calcTopBackground here, so the message
    // names it and card_calc_layout is never checked.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
