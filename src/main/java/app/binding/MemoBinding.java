/*
 * Gathers typed references to the memo screen's views from fragment_memo. inflate builds the
 * hierarchy, and bind resolves fifteen required children in a fixed order. It wraps the
 * advertisement and empty-state children in their own binding types and casts the rest to their
 * concrete widget classes. The first ID not found ends binding with a NullPointerException naming
 * it; otherwise every field is non-null, and the root is exposed as a CoordinatorLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.janeproject.calcandmemo.R;

/**
 * A view binding class for the fragment_memo.xml layout file.
 */
public final class MemoBinding implements ViewBinding {
  /**
   * Set from the view passed to bind after a cast to CoordinatorLayout, which is why getRoot can
   * return that type.
   */
  @NonNull private final CoordinatorLayout rootView;

  /**
   * Wraps the view with ID ad_view, and its inner views are reached through this nested binding.
   */
  @NonNull public final AdvertisementLayoutBinding adView;

  @NonNull public final FrameLayout adsLayout;

  @NonNull public final AppCompatImageButton closeBtn;

  @NonNull public final ProgressBar listProgress;

  /**
   * Bound from the view with ID memo_empty, so the field name and the ID differ.
   */
  @NonNull public final EmptyStateBinding memoEmpty;

  @NonNull public final CoordinatorLayout memoLayout;

  @NonNull public final RecyclerView memoList;

  /**
   * A plain FrameLayout, separate from memoEmpty; the two come from different IDs, and neither
   * lookup depends on the other.
   */
  @NonNull public final FrameLayout memoListEmpty;

  @NonNull public final LinearLayout memoListFooter;

  @NonNull public final FrameLayout tabAdd;

  @NonNull public final TabLayout tabBar;

  @NonNull public final Toolbar toolbar;

  @NonNull public final FrameLayout totalLayout;

  @NonNull public final CoordinatorLayout totalLayoutCoordinate;

  @NonNull public final TextView totalText;

  /**
   * Private, so construction goes through bind. The argument order must match the call at the end
   * of bind, because several arguments share a type and a swap would still compile.
   */
  private MemoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AdvertisementLayoutBinding adView, @NonNull FrameLayout adsLayout,
      @NonNull AppCompatImageButton closeBtn, @NonNull ProgressBar listProgress,
      @NonNull EmptyStateBinding memoEmpty, @NonNull CoordinatorLayout memoLayout,
      @NonNull RecyclerView memoList, @NonNull FrameLayout memoListEmpty,
      @NonNull LinearLayout memoListFooter, @NonNull FrameLayout tabAdd, @NonNull TabLayout tabBar,
      @NonNull Toolbar toolbar, @NonNull FrameLayout totalLayout,
      @NonNull CoordinatorLayout totalLayoutCoordinate, @NonNull TextView totalText) {
    this.rootView = rootView;
    this.adView = adView;
    this.adsLayout = adsLayout;
    this.closeBtn = closeBtn;
    this.listProgress = listProgress;
    this.memoEmpty = memoEmpty;
    this.memoLayout = memoLayout;
    this.memoList = memoList;
    this.memoListEmpty = memoListEmpty;
    this.memoListFooter = memoListFooter;
    this.tabAdd = tabAdd;
    this.tabBar = tabBar;
    this.toolbar = toolbar;
    this.totalLayout = totalLayout;
    this.totalLayoutCoordinate = totalLayoutCoordinate;
    this.totalText = totalText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a [MemoBinding] from the given [LayoutInflater].
   */
  @NonNull
  public static MemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a [MemoBinding] from the given [LayoutInflater].
   *
   * @param attachToParent Whether to attach the inflated hierarchy to the parent.
   * If false, [parent] is only used to create the correct subclass of LayoutParams.
   */
  @NonNull
  public static MemoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false makes the inflater hand back the layout's root rather than the parent, so bind casts
    // and searches the correct view.
    View root = inflater.inflate(R.layout.fragment_memo, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which then requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a View to a [MemoBinding].
   */
  @NonNull
  public static MemoBinding bind(@NonNull View view) {
    int id;
    // id is updated before every lookup, so on a break it holds the ID of the first view that was
    // not found.
    missingId: {
      id = R.id.ad_view;
      View adView = ViewBindings.findChildViewById(view, id);
      if (adView == null) {
        break missingId;
      }
      // This nested bind runs immediately, before the other lookups, and an exception it throws
      // ends this method before them.
      AdvertisementLayoutBinding binding_adView = AdvertisementLayoutBinding.bind(adView);

      id = R.id.ads_layout;
      FrameLayout adsLayout = ViewBindings.findChildViewById(view, id);
      if (adsLayout == null) {
        break missingId;
      }

      id = R.id.close_btn;
      AppCompatImageButton closeBtn = ViewBindings.findChildViewById(view, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.list_progress;
      ProgressBar listProgress = ViewBindings.findChildViewById(view, id);
      if (listProgress == null) {
        break missingId;
      }

      id = R.id.memo_empty;
      View memoEmpty = ViewBindings.findChildViewById(view, id);
      if (memoEmpty == null) {
        break missingId;
      }
      // Same ordering as the ad binding: this nested bind runs before memo_layout and the later
      // views are checked.
      EmptyStateBinding binding_memoEmpty = EmptyStateBinding.bind(memoEmpty);

      id = R.id.memo_layout;
      CoordinatorLayout memoLayout = ViewBindings.findChildViewById(view, id);
      if (memoLayout == null) {
        break missingId;
      }

      id = R.id.memo_list;
      // The generic lookup returns the view cast to the assigned type, so a view with this ID that
      // is not a RecyclerView fails with ClassCastException rather than the missing-view error.
      RecyclerView memoList = ViewBindings.findChildViewById(view, id);
      if (memoList == null) {
        break missingId;
      }

      id = R.id.memo_list_empty;
      FrameLayout memoListEmpty = ViewBindings.findChildViewById(view, id);
      if (memoListEmpty == null) {
        break missingId;
      }

      id = R.id.memo_list_footer;
      LinearLayout memoListFooter = ViewBindings.findChildViewById(view, id);
      if (memoListFooter == null) {
        break missingId;
      }

      id = R.id.tab_add;
      FrameLayout tabAdd = ViewBindings.findChildViewById(view, id);
      if (tabAdd == null) {
        break missingId;
      }

      id = R.id.tab_bar;
      TabLayout tabBar = ViewBindings.findChildViewById(view, id);
      if (tabBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.total_layout;
      FrameLayout totalLayout = ViewBindings.findChildViewById(view, id);
      if (totalLayout == null) {
        break missingId;
      }

      id = R.id.total_layout_coordinate;
      CoordinatorLayout totalLayoutCoordinate = ViewBindings.findChildViewById(view, id);
      if (totalLayoutCoordinate == null) {
        break missingId;
      }

      id = R.id.total_text;
      TextView totalText = ViewBindings.findChildViewById(view, id);
      if (totalText == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout happens only after all fifteen lookups pass, so a root of
      // another type fails here with ClassCastException.
      return new MemoBinding((CoordinatorLayout) view, binding_adView, adsLayout, closeBtn,
          listProgress, binding_memoEmpty, memoLayout, memoList, memoListEmpty, memoListFooter,
          tabAdd, tabBar, toolbar, totalLayout, totalLayoutCoordinate, totalText);
    }
    // Example: if only total_text is missing, fourteen lookups succeed and id is R.id.total_text
    // at the break, so the message names it.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
