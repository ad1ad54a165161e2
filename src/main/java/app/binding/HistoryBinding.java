/*
 * Holds typed references to the history screen's views from fragment_history. inflate creates the
 * hierarchy, and bind resolves seven required children in a fixed order, wrapping the
 * advertisement and empty-state children in their own binding types. The first ID not found aborts
 * binding with a NullPointerException that names it. The list, progress bar, button and toolbar
 * are exposed directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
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
 * A view binding class for the fragment_history.xml layout file.
 */
public final class HistoryBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the bound view to it, and getRoot returns the same
   * narrowed type.
   */
  @NonNull private final RelativeLayout rootView;

  /**
   * Bound from the view with ID advertisement_layout, so the field name and the ID differ.
   */
  @NonNull public final AdvertisementLayoutBinding adLayout;

  @NonNull public final EmptyStateBinding emptyLayout;

  @NonNull public final CoordinatorLayout historyLayout;

  @NonNull public final RecyclerView historyList;

  @NonNull public final ProgressBar listProgress;

  @NonNull public final Button noteAll;

  @NonNull public final Toolbar toolbar;

  private HistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull AdvertisementLayoutBinding adLayout, @NonNull EmptyStateBinding emptyLayout,
      @NonNull CoordinatorLayout historyLayout, @NonNull RecyclerView historyList,
      @NonNull ProgressBar listProgress, @NonNull Button noteAll, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.emptyLayout = emptyLayout;
    this.historyLayout = historyLayout;
    this.historyList = historyList;
    this.listProgress = listProgress;
    this.noteAll = noteAll;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a [HistoryBinding] from the given [LayoutInflater].
   */
  @NonNull
  public static HistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a [HistoryBinding] from the given [LayoutInflater].
   *
   * @param attachToParent Whether to attach the inflated hierarchy to the parent.
   * If false, [parent] is only used to create the correct subclass of LayoutParams.
   */
  @NonNull
  public static HistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout root itself, not the parent, and bind
    // receives the expected view.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, and parent must be non-null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a View to a [HistoryBinding].
   */
  @NonNull
  public static HistoryBinding bind(@NonNull View view) {
    int id;
    // Each lookup first stores its ID in id, so breaking out of this block leaves id naming the
    // view that was missing.
    missingId: {
      id = R.id.advertisement_layout;
      View advertisementLayout = ViewBindings.findChildViewById(view, id);
      if (advertisementLayout == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups, so an exception from it stops binding
      // before the history list or toolbar are checked.
      AdvertisementLayoutBinding binding_advertisementLayout = AdvertisementLayoutBinding.bind(advertisementLayout);

      id = R.id.empty_layout;
      View emptyLayout = ViewBindings.findChildViewById(view, id);
      if (emptyLayout == null) {
        break missingId;
      }
      EmptyStateBinding binding_emptyLayout = EmptyStateBinding.bind(emptyLayout);

      id = R.id.history_layout;
      CoordinatorLayout historyLayout = ViewBindings.findChildViewById(view, id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.history_list;
      RecyclerView historyList = ViewBindings.findChildViewById(view, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.list_progress;
      ProgressBar listProgress = ViewBindings.findChildViewById(view, id);
      if (listProgress == null) {
        break missingId;
      }

      id = R.id.note_all;
      Button noteAll = ViewBindings.findChildViewById(view, id);
      if (noteAll == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast happens only after all seven lookups succeed, so a root that is not a
      // RelativeLayout fails with ClassCastException rather than the missing-view error.
      return new HistoryBinding((RelativeLayout) view, binding_advertisementLayout,
          binding_emptyLayout, historyLayout, historyList, listProgress, noteAll, toolbar);
    }
    // Example: with every view present except toolbar, id equals R.id.toolbar here, and
    // getResourceName turns it into its full package:id/toolbar form for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
