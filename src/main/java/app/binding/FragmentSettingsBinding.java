/*
 * Inflates and binds the settings fragment layout: a RelativeLayout root holding a toolbar, a
 * frame for setting content and a nested advertisement layout. inflate builds the view tree from
 * R.layout.fragment_settings and hands its root to bind. bind finds each child, hands the nested
 * layout to AdvertisementLayoutBinding.bind, and throws a NullPointerException naming the first id
 * it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.janeproject.calcandmemo.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdvertisementLayoutBinding advertisement;

  @NonNull
  public final FrameLayout settingBase;

  @NonNull
  public final Toolbar toolbar;

  private FragmentSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull AdvertisementLayoutBinding advertisement, @NonNull FrameLayout settingBase,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.advertisement = advertisement;
    this.settingBase = settingBase;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is not placed anywhere and
    // the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root, which bind needs,
    // rather than parent. Passing parent still lets the root get layout params suited to it.
    // Attaching is then done separately by addView when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so that its id can be reported.
    int id;
    missingId: {
      id = R.id.advertisement_layout;
      View advertisement = ViewBindings.findChildViewById(rootView, id);
      if (advertisement == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found. A missing view inside the
      // advertisement layout therefore throws from AdvertisementLayoutBinding.bind before
      // setting_base and toolbar are checked.
      AdvertisementLayoutBinding binding_advertisement = AdvertisementLayoutBinding.bind(advertisement);

      id = R.id.setting_base;
      FrameLayout settingBase = ViewBindings.findChildViewById(rootView, id);
      if (settingBase == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentSettingsBinding((RelativeLayout) rootView, binding_advertisement,
          settingBase, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
