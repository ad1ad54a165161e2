/*
 * Binds a card layout whose root is a CardView. It exposes a main content frame with its text,
 * subtext and two tax text views, a tax LinearLayout, an action button frame and five image
 * buttons. bind searches the root for each of the twelve ids in a fixed order and passes all
 * twelve views to the private constructor. It stops at the first missing id and throws a
 * NullPointerException naming it. The fields are final and set once, when bind runs.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.janeproject.calcandmemo.R;

public final class CardLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout actionButtons;

  @NonNull
  public final ImageButton button1;

  @NonNull
  public final ImageButton button2;

  @NonNull
  public final ImageButton button3;

  @NonNull
  public final ImageButton button4;

  @NonNull
  public final ImageButton button5;

  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final TextView mainContentSubtext;

  @NonNull
  public final TextView mainContentTaxInc;

  @NonNull
  public final TextView mainContentTaxNum;

  @NonNull
  public final TextView mainContentText;

  @NonNull
  public final LinearLayout taxLayout;

  /**
   * The argument order must match the call in bind. button1 to button5 all share the ImageButton
   * type and the four text views all share TextView, so reordering within either group still
   * compiles but binds the wrong views.
   */
  private CardLayoutBinding(@NonNull CardView rootView, @NonNull FrameLayout actionButtons,
      @NonNull ImageButton button1, @NonNull ImageButton button2, @NonNull ImageButton button3,
      @NonNull ImageButton button4, @NonNull ImageButton button5, @NonNull FrameLayout mainContent,
      @NonNull TextView mainContentSubtext, @NonNull TextView mainContentTaxInc,
      @NonNull TextView mainContentTaxNum, @NonNull TextView mainContentText,
      @NonNull LinearLayout taxLayout) {
    this.rootView = rootView;
    this.actionButtons = actionButtons;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.mainContent = mainContent;
    this.mainContentSubtext = mainContentSubtext;
    this.mainContentTaxInc = mainContentTaxInc;
    this.mainContentTaxNum = mainContentTaxNum;
    this.mainContentText = mainContentText;
    this.taxLayout = taxLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so that its id can be reported.
    int id;
    missingId: {
      // Lookups run in id name order, starting with card_action_buttons. This order decides which
      // id the exception names when several are absent: if card_button_2 and tax_layout are both
      // missing, the message names card_button_2.
      id = R.id.card_action_buttons;
      FrameLayout actionButtons = ViewBindings.findChildViewById(rootView, id);
      if (actionButtons == null) {
        break missingId;
      }

      id = R.id.card_button_1;
      ImageButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.card_button_2;
      ImageButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.card_button_3;
      ImageButton button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.card_button_4;
      ImageButton button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.card_button_5;
      ImageButton button5 = ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.card_main_content;
      FrameLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.card_main_content_subtext;
      TextView mainContentSubtext = ViewBindings.findChildViewById(rootView, id);
      if (mainContentSubtext == null) {
        break missingId;
      }

      id = R.id.card_main_content_tax_inc;
      TextView mainContentTaxInc = ViewBindings.findChildViewById(rootView, id);
      if (mainContentTaxInc == null) {
        break missingId;
      }

      id = R.id.card_main_content_tax_num;
      TextView mainContentTaxNum = ViewBindings.findChildViewById(rootView, id);
      if (mainContentTaxNum == null) {
        break missingId;
      }

      id = R.id.card_main_content_text;
      TextView mainContentText = ViewBindings.findChildViewById(rootView, id);
      if (mainContentText == null) {
        break missingId;
      }

      // tax_layout is checked last, so a message naming it means the other eleven views were
      // found.
      id = R.id.tax_layout;
      LinearLayout taxLayout = ViewBindings.findChildViewById(rootView, id);
      if (taxLayout == null) {
        break missingId;
      }

      // The CardView cast runs only after every lookup succeeds, so a root of another type throws
      // ClassCastException instead of the missing-view exception.
      return new CardLayoutBinding((CardView) rootView, actionButtons, button1, button2, button3,
          button4, button5, mainContent, mainContentSubtext, mainContentTaxInc, mainContentTaxNum,
          mainContentText, taxLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
