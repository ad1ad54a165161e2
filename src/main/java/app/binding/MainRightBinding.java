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
 * A view binding class for the fragment_main_right.xml layout file.
 */
public final class MainRightBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  /**
   * Wraps the included fragment_main view, so its children are reached through this nested
   * binding.
   */
  @NonNull public final MainBinding mainFragment;

  private MainRightBinding(@NonNull FrameLayout rootView, @NonNull MainBinding mainFragment) {
    this.rootView = rootView;
    this.mainFragment = mainFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a [MainRightBinding] from the given [LayoutInflater].
   */
  @NonNull
  public static MainRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a [MainRightBinding] from the given [LayoutInflater].
   *
   * @param attachToParent Whether to attach the inflated hierarchy to the parent.
   * If false, [parent] is only used to create the correct subclass of LayoutParams.
   */
  @NonNull
  public static MainRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false so that bind receives the layout root and not the parent;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a View to a [MainRightBinding].
   */
  @NonNull
  public static MainRightBinding bind(@NonNull View view) {
    int id;
    // fragment_main is the only required lookup, so it is the only id this method itself can
    // report.
    missingId: {
      id = R.id.fragment_main;
      View fragmentMain = ViewBindings.findChildViewById(view, id);
      if (fragmentMain == null) {
        break missingId;
      }
      // MainBinding.bind casts the included view to RelativeLayout and throws its own
      // NullPointerException for a missing required view inside the include.
      MainBinding binding_fragmentMain = MainBinding.bind(fragmentMain);

      return new MainRightBinding((FrameLayout) view, binding_fragmentMain);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
