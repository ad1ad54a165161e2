/*
 * Binds an empty-state layout whose root is a RelativeLayout, exposing a button and two text
 * views. bind finds each view under the root in turn. It either returns the binding or throws a
 * NullPointerException carrying the resource name of the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.janeproject.calcandmemo.R;

public final class EmptyStateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button emptyButton;

  @NonNull
  public final TextView emptyActionText;

  @NonNull
  public final TextView emptyText;

  private EmptyStateBinding(@NonNull RelativeLayout rootView, @NonNull Button emptyButton,
      @NonNull TextView emptyActionText, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.emptyButton = emptyButton;
    this.emptyActionText = emptyActionText;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so that its id can be reported.
    int id;
    missingId: {
      id = R.id.empty_btn;
      Button emptyButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyButton == null) {
        break missingId;
      }

      // Field names and resource ids differ here: emptyActionText is bound from
      // R.id.empy_action_text and emptyText from R.id.empy_text. The exception message shows the
      // id spelling, not the field name.
      id = R.id.empy_action_text;
      TextView emptyActionText = ViewBindings.findChildViewById(rootView, id);
      if (emptyActionText == null) {
        break missingId;
      }

      id = R.id.empy_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The constructor order follows the lookup order. emptyActionText and emptyText are both
      // TextView, so swapping them would compile yet bind each field to the other's view. The root
      // must be a RelativeLayout or the cast throws ClassCastException.
      return new EmptyStateBinding((RelativeLayout) rootView, emptyButton, emptyActionText,
          emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
