/*
 * Wraps an inflated advertisement layout so callers get its views as typed fields. bind is the
 * only way to build an instance, and it throws a NullPointerException naming the missing id's
 * resource when the expected child is absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.janeproject.calcandmemo.R;

public final class AdvertisementLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout advertisement;

  @NonNull
  public final LinearLayout container;

  private AdvertisementLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout advertisement, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.advertisement = advertisement;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvertisementLayoutBinding bind(@NonNull View rootView) {
    // The root itself becomes the advertisement field, so rootView must already be a LinearLayout
    // or this cast throws ClassCastException. container is the view found under that root with
    // R.id.advertisement.
    LinearLayout advertisement = (LinearLayout) rootView;

    int id = R.id.advertisement;
    LinearLayout container = ViewBindings.findChildViewById(rootView, id);
    if (container == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new AdvertisementLayoutBinding((LinearLayout) rootView, advertisement,
        container);
  }
}
