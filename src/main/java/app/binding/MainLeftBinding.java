/*
 * Collects typed references to the views of fragment_main_left, with the same field set as
 * MainBinding but built from a different layout resource. bind casts the bound view to the content
 * layout, resolves nine required children in order and throws a NullPointerException naming the
 * first absent one. bottomLayout and topButtonLayout are looked up without that check and may be
 * null. inflate creates the hierarchy and delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.janeproject.calcandmemo.R;

/**
 * A view binding class for the fragment_main_left.xml layout file.
 */
public final class MainLeftBinding implements ViewBinding {
  /**
   * One object with contentLayout, since both are the view bind received.
   */
  @NonNull private final RelativeLayout rootView;

  @NonNull public final RelativeLayout contentLayout;

  /**
   * Null whenever the bound hierarchy lacks a bottom_layout child, so check it before use.
   */
  @Nullable public final LinearLayout bottomLayout;

  @NonNull public final AppCompatImageButton bottomSheetMenu;

  @NonNull public final FrameLayout calcFragment;

  @NonNull public final FrameLayout mainBottomBar;

  @NonNull public final Button memoAdd;

  @NonNull public final Button memoList;

  @NonNull public final AppCompatImageButton moreBtn;

  @NonNull public final View moreBtnAnchor;

  @NonNull public final AppCompatImageButton settingBtn;

  @NonNull public final CoordinatorLayout snackbarLayout;

  /**
   * Null whenever top_button_layout is absent; unlike the required views, its absence never raises
   * an error.
   */
  @Nullable public final FrameLayout topButtonLayout;

  /**
   * Private, so instances come only from bind, where every argument except bottomLayout and
   * topButtonLayout has been checked non-null.
   */
  private MainLeftBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout contentLayout,
      @Nullable LinearLayout bottomLayout, @NonNull AppCompatImageButton bottomSheetMenu,
      @NonNull FrameLayout calcFragment, @NonNull FrameLayout mainBottomBar,
      @NonNull Button memoAdd, @NonNull Button memoList, @NonNull AppCompatImageButton moreBtn,
      @NonNull View moreBtnAnchor, @NonNull AppCompatImageButton settingBtn,
      @NonNull CoordinatorLayout snackbarLayout, @Nullable FrameLayout topButtonLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.bottomLayout = bottomLayout;
    this.bottomSheetMenu = bottomSheetMenu;
    this.calcFragment = calcFragment;
    this.mainBottomBar = mainBottomBar;
    this.memoAdd = memoAdd;
    this.memoList = memoList;
    this.moreBtn = moreBtn;
    this.moreBtnAnchor = moreBtnAnchor;
    this.settingBtn = settingBtn;
    this.snackbarLayout = snackbarLayout;
    this.topButtonLayout = topButtonLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a [MainLeftBinding] from the given [LayoutInflater].
   */
  @NonNull
  public static MainLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a [MainLeftBinding] from the given [LayoutInflater].
   *
   * @param attachToParent Whether to attach the inflated hierarchy to the parent.
   * If false, [parent] is only used to create the correct subclass of LayoutParams.
   */
  @NonNull
  public static MainLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself rather than the parent, so
    // bind's RelativeLayout cast applies to the right view.
    View root = inflater.inflate(R.layout.fragment_main_left, parent, false);
    if (attachToParent) {
      // Parent is used only here, so it may be null unless attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a View to a [MainLeftBinding].
   */
  @NonNull
  public static MainLeftBinding bind(@NonNull View view) {
    int id;
    missingId: {
      // This cast comes first, so a root of another type throws ClassCastException before any
      // child is looked up.
      RelativeLayout contentLayout = (RelativeLayout) view;

      // Optional view: not present in every layout variant
      LinearLayout bottomLayout = ViewBindings.findChildViewById(view, R.id.bottom_layout);

      // id is set only before each required lookup, so the optional views can never be named in
      // the error message, and a break keeps the ID that failed.
      id = R.id.bottom_sheet_menu;
      AppCompatImageButton bottomSheetMenu = ViewBindings.findChildViewById(view, id);
      if (bottomSheetMenu == null) {
        break missingId;
      }

      id = R.id.calc_fragment;
      FrameLayout calcFragment = ViewBindings.findChildViewById(view, id);
      if (calcFragment == null) {
        break missingId;
      }

      id = R.id.main_bottom_bar;
      FrameLayout mainBottomBar = ViewBindings.findChildViewById(view, id);
      if (mainBottomBar == null) {
        break missingId;
      }

      id = R.id.memo_add;
      Button memoAdd = ViewBindings.findChildViewById(view, id);
      if (memoAdd == null) {
        break missingId;
      }

      id = R.id.memo_list;
      Button memoList = ViewBindings.findChildViewById(view, id);
      if (memoList == null) {
        break missingId;
      }

      id = R.id.more_btn;
      AppCompatImageButton moreBtn = ViewBindings.findChildViewById(view, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.more_btn_anchor;
      View moreBtnAnchor = ViewBindings.findChildViewById(view, id);
      if (moreBtnAnchor == null) {
        break missingId;
      }

      id = R.id.setting_btn;
      AppCompatImageButton settingBtn = ViewBindings.findChildViewById(view, id);
      if (settingBtn == null) {
        break missingId;
      }

      id = R.id.snackbar_layout;
      CoordinatorLayout snackbarLayout = ViewBindings.findChildViewById(view, id);
      if (snackbarLayout == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant
      FrameLayout topButtonLayout = ViewBindings.findChildViewById(view, R.id.top_button_layout);

      // The second cast is of the object already cast for contentLayout, so it cannot fail here.
      return new MainLeftBinding((RelativeLayout) view, contentLayout, bottomLayout, bottomSheetMenu,
          calcFragment, mainBottomBar, memoAdd, memoList, moreBtn, moreBtnAnchor, settingBtn,
          snackbarLayout, topButtonLayout);
    }
    // Example: if setting_btn is missing, the seven earlier required lookups have succeeded and id
    // is R.id.setting_btn, so snackbar_layout is never looked up.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
