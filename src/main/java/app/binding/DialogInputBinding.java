/*
 * Holds the single percent field of the discount dialog's layout. inflate creates the layout
 * without a parent, and bind finds the field by id or throws with its resource name; the root and
 * the field stay fixed for the binding's life.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.janeproject.calcandmemo.R;

/**
 * A view binding class for the dialog_input.xml layout file: the percent field of DiscountDialog.
 */
public final class DialogInputBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatEditText percentValue;

  private DialogInputBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatEditText percentValue) {
    this.rootView = rootView;
    this.percentValue = percentValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.dialog_input, null, false);
    return bind(root);
  }

  @NonNull
  public static DialogInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.percent_value;
      // The field must be a descendant of rootView in dialog_input, and the root itself must be a
      // FrameLayout for the cast below.
      AppCompatEditText percentValue = ViewBindings.findChildViewById(rootView, id);
      if (percentValue == null) {
        break missingId;
      }

      return new DialogInputBinding((FrameLayout) rootView, percentValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
