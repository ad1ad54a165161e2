/*
 * Holds typed references to the views of fragment_other_app: an advertisement block wrapped in its
 * own binding, a coordinator, a list and a toolbar. bind resolves the five required children in
 * order and throws a NullPointerException naming the first one not found. inflate builds the
 * hierarchy and delegates to bind.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.janeproject.calcandmemo.R;

/**
 * A view binding class for the fragment_other_app.xml layout file.
 */
public final class OtherAppBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the bound view to it, and getRoot returns that
   * type.
   */
  @NonNull private final RelativeLayout rootView;

  @NonNull public final AdvertisementLayoutBinding adView;

  @NonNull public final FrameLayout adsLayout;

  @NonNull public final CoordinatorLayout baseLayout;

  @NonNull public final RecyclerView menuList;

  @NonNull public final Toolbar toolbar;

  private OtherAppBinding(@NonNull RelativeLayout rootView, @NonNull AdvertisementLayoutBinding adView,
      @NonNull FrameLayout adsLayout, @NonNull CoordinatorLayout baseLayout,
      @NonNull RecyclerView menuList, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adView = adView;
    this.adsLayout = adsLayout;
    this.baseLayout = baseLayout;
    this.menuList = menuList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a [OtherAppBinding] from the given [LayoutInflater].
   */
  @NonNull
  public static OtherAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a [OtherAppBinding] from the given [LayoutInflater].
   *
   * @param attachToParent Whether to attach the inflated hierarchy to the parent.
   * If false, [parent] is only used to create the correct subclass of LayoutParams.
   */
  @NonNull
  public static OtherAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from returning the parent, so bind gets the layout's own root.
    View root = inflater.inflate(R.layout.fragment_other_app, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, in which case parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a View to a [OtherAppBinding].
   */
  @NonNull
  public static OtherAppBinding bind(@NonNull View view) {
    int id;
    // A failed lookup breaks out of this block with id still holding the missing ID for the
    // message below.
    missingId: {
      id = R.id.ad_view;
      View adView = ViewBindings.findChildViewById(view, id);
      if (adView == null) {
        break missingId;
      }
      // An exception from the nested bind propagates before ads_layout and the later views are
      // checked.
      AdvertisementLayoutBinding binding_adView = AdvertisementLayoutBinding.bind(adView);

      id = R.id.ads_layout;
      FrameLayout adsLayout = ViewBindings.findChildViewById(view, id);
      if (adsLayout == null) {
        break missingId;
      }

      id = R.id.base_layout;
      CoordinatorLayout baseLayout = ViewBindings.findChildViewById(view, id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.menu_list;
      RecyclerView menuList = ViewBindings.findChildViewById(view, id);
      if (menuList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast runs after all lookups succeed, so a root that is not a RelativeLayout fails with
      // ClassCastException, not the missing-view message.
      return new OtherAppBinding((RelativeLayout) view, binding_adView, adsLayout, baseLayout,
          menuList, toolbar);
    }
    // Example: if menu_list is missing, id is R.id.menu_list at the break and toolbar is never
    // looked up.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
