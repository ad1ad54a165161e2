/*
 * Inflates and binds an app card whose root is a CardView, exposing an icon, a title, a body text,
 * a LinearLayout for text and a RelativeLayout list item. inflate takes the parent the card will
 * join and hands the inflated root to bind. bind finds all five children in a fixed order. It
 * either returns the binding or throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.janeproject.calcandmemo.R;

public final class PartsAppCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView appBody;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final LinearLayout appTextLayout;

  @NonNull
  public final TextView appTitle;

  @NonNull
  public final RelativeLayout listItem;

  private PartsAppCardBinding(@NonNull CardView rootView, @NonNull TextView appBody,
      @NonNull ImageView appIcon, @NonNull LinearLayout appTextLayout, @NonNull TextView appTitle,
      @NonNull RelativeLayout listItem) {
    this.rootView = rootView;
    this.appBody = appBody;
    this.appIcon = appIcon;
    this.appTextLayout = appTextLayout;
    this.appTitle = appTitle;
    this.listItem = listItem;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PartsAppCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false returns the card's own root, with layout params taken
    // from parent. Attaching is left to addView, so bind receives the inflated root rather than
    // parent.
    View root = inflater.inflate(R.layout.parts_app_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartsAppCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so that its id can be reported.
    int id;
    missingId: {
      // Lookups follow id name order, with app_body first and list_item last. If app_icon and
      // list_item are both missing, the message names app_icon.
      id = R.id.app_body;
      TextView appBody = ViewBindings.findChildViewById(rootView, id);
      if (appBody == null) {
        break missingId;
      }

      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_text_layout;
      LinearLayout appTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (appTextLayout == null) {
        break missingId;
      }

      id = R.id.app_title;
      TextView appTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTitle == null) {
        break missingId;
      }

      id = R.id.list_item;
      RelativeLayout listItem = ViewBindings.findChildViewById(rootView, id);
      if (listItem == null) {
        break missingId;
      }

      // appBody and appTitle are both TextView, so these two arguments can be swapped without a
      // compile error. The root must be a CardView or the cast throws ClassCastException.
      return new PartsAppCardBinding((CardView) rootView, appBody, appIcon, appTextLayout, appTitle,
          listItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
