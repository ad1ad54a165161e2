/*
 * Finds the about dialog's views once and keeps them in final fields, so callers reach them
 * without further lookups. inflate builds the layout with no parent and hands the root to bind,
 * which looks up each required child by id. If a child is missing, bind throws an exception naming
 * that id instead of returning a partial binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.janeproject.calcandmemo.R;

/**
 * A view binding class for the about_dialog.xml layout file: the version text and four buttons.
 */
public final class AboutDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button developerPageButton;

  @NonNull
  public final Button licenseButton;

  @NonNull
  public final Button otherAppsButton;

  @NonNull
  public final Button storeButton;

  @NonNull
  public final TextView versionText;

  private AboutDialogBinding(@NonNull LinearLayout rootView, @NonNull Button developerPageButton,
      @NonNull Button licenseButton, @NonNull Button otherAppsButton, @NonNull Button storeButton,
      @NonNull TextView versionText) {
    this.rootView = rootView;
    this.developerPageButton = developerPageButton;
    this.licenseButton = licenseButton;
    this.otherAppsButton = otherAppsButton;
    this.storeButton = storeButton;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from its XML, so whatever shows the view
    // supplies them.
    View root = inflater.inflate(R.layout.about_dialog, null, false);
    return bind(root);
  }

  @NonNull
  public static AboutDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. A break out of this block therefore leaves id
    // holding the first view that was not found, and the code after the block turns it into the
    // error message.
    missingId: {
      id = R.id.developer_page_button;
      Button developerPageButton = ViewBindings.findChildViewById(rootView, id);
      if (developerPageButton == null) {
        break missingId;
      }

      id = R.id.license_button;
      Button licenseButton = ViewBindings.findChildViewById(rootView, id);
      if (licenseButton == null) {
        break missingId;
      }

      id = R.id.other_apps_button;
      Button otherAppsButton = ViewBindings.findChildViewById(rootView, id);
      if (otherAppsButton == null) {
        break missingId;
      }

      id = R.id.store_button;
      Button storeButton = ViewBindings.findChildViewById(rootView, id);
      if (storeButton == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // The root must be the layout's LinearLayout; any other view makes this cast throw
      // ClassCastException.
      return new AboutDialogBinding((LinearLayout) rootView, developerPageButton, licenseButton,
          otherAppsButton, storeButton, versionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
