/*
 * Holds the menu sheet's ten buttons, looked up once by id under a scrolling root. inflate creates
 * the layout without a parent and passes the root to bind. bind checks the buttons in a fixed
 * order and stops at the first missing one. Callers attach click handlers to the public fields;
 * the binding itself sets none.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.janeproject.calcandmemo.R;

/**
 * A view binding class for the menu_bottom_sheet.xml layout file: one button per menu action.
 */
public final class MenuBottomSheetBinding implements ViewBinding {
  /**
   * The root is a NestedScrollView, so the button column can scroll when it is taller than the
   * space it gets.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button aboutButton;

  @NonNull
  public final Button discountButton;

  @NonNull
  public final Button historyButton;

  @NonNull
  public final Button listButton;

  @NonNull
  public final Button memoButton;

  @NonNull
  public final Button otherAppsButton;

  @NonNull
  public final Button pasteButton;

  @NonNull
  public final Button privacyPolicyButton;

  @NonNull
  public final Button settingsButton;

  @NonNull
  public final Button upgradeButton;

  private MenuBottomSheetBinding(@NonNull NestedScrollView rootView, @NonNull Button aboutButton,
      @NonNull Button discountButton, @NonNull Button historyButton, @NonNull Button listButton,
      @NonNull Button memoButton, @NonNull Button otherAppsButton, @NonNull Button pasteButton,
      @NonNull Button privacyPolicyButton, @NonNull Button settingsButton,
      @NonNull Button upgradeButton) {
    this.rootView = rootView;
    this.aboutButton = aboutButton;
    this.discountButton = discountButton;
    this.historyButton = historyButton;
    this.listButton = listButton;
    this.memoButton = memoButton;
    this.otherAppsButton = otherAppsButton;
    this.pasteButton = pasteButton;
    this.privacyPolicyButton = privacyPolicyButton;
    this.settingsButton = settingsButton;
    this.upgradeButton = upgradeButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's XML layout params are dropped; whatever adds the view
    // lays it out.
    View root = inflater.inflate(R.layout.menu_bottom_sheet, null, false);
    return bind(root);
  }

  @NonNull
  public static MenuBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order and each sets id first. If memo_button is missing, the four
    // buttons before it were found, the block breaks with id equal to R.id.memo_button, and the
    // exception message ends in id/memo_button.
    missingId: {
      id = R.id.about_button;
      Button aboutButton = ViewBindings.findChildViewById(rootView, id);
      if (aboutButton == null) {
        break missingId;
      }

      id = R.id.discount_button;
      Button discountButton = ViewBindings.findChildViewById(rootView, id);
      if (discountButton == null) {
        break missingId;
      }

      id = R.id.history_button;
      Button historyButton = ViewBindings.findChildViewById(rootView, id);
      if (historyButton == null) {
        break missingId;
      }

      id = R.id.list_button;
      Button listButton = ViewBindings.findChildViewById(rootView, id);
      if (listButton == null) {
        break missingId;
      }

      id = R.id.memo_button;
      Button memoButton = ViewBindings.findChildViewById(rootView, id);
      if (memoButton == null) {
        break missingId;
      }

      id = R.id.other_apps_button;
      Button otherAppsButton = ViewBindings.findChildViewById(rootView, id);
      if (otherAppsButton == null) {
        break missingId;
      }

      id = R.id.paste_button;
      Button pasteButton = ViewBindings.findChildViewById(rootView, id);
      if (pasteButton == null) {
        break missingId;
      }

      id = R.id.privacy_policy_button;
      Button privacyPolicyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyButton == null) {
        break missingId;
      }

      id = R.id.settings_button;
      Button settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.upgrade_button;
      Button upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      // All ten buttons are non-null at this point; the root must be a NestedScrollView or the
      // cast throws ClassCastException.
      return new MenuBottomSheetBinding((NestedScrollView) rootView, aboutButton, discountButton,
          historyButton, listButton, memoButton, otherAppsButton, pasteButton, privacyPolicyButton,
          settingsButton, upgradeButton);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // it runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
