/*
 * Binds a result row whose root is a LinearLayout, exposing an editable result field and an image
 * copy button. bind finds both under the root in that order and throws a NullPointerException
 * naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.janeproject.calcandmemo.R;

public final class CalcResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton copyButton;

  @NonNull
  public final AppCompatEditText resultText;

  private CalcResultBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton copyButton, @NonNull AppCompatEditText resultText) {
    this.rootView = rootView;
    this.copyButton = copyButton;
    this.resultText = resultText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalcResultBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so that its id can be reported.
    int id;
    missingId: {
      // Looked up first, so when both views are absent the message names calc_result_text.
      id = R.id.calc_result_text;
      AppCompatEditText resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.copy_btn;
      AppCompatImageButton copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      // The constructor takes copyButton before resultText, the reverse of the lookup order. Their
      // types differ, so a swap fails to compile. The root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new CalcResultBinding((LinearLayout) rootView, copyButton, resultText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
