/*
 * Binds one row of a navigation drawer: a linear root holding a text view for the item's name.
 * inflate builds the row and passes it to bind. bind casts the root into
 * linearLayoutNavigationDrawerItem, then requires the text view by id, so the returned binding has
 * two fields that point at the root.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;

public final class NavigationDrawerItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The root itself, cast in bind, so it is the same object as rootView.
   */
  @NonNull
  public final LinearLayout linearLayoutNavigationDrawerItem;

  @NonNull
  public final TextView textViewItemName;

  public NavigationDrawerItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayoutNavigationDrawerItem, @NonNull TextView textViewItemName) {
    this.rootView = rootView;
    this.linearLayoutNavigationDrawerItem = linearLayoutNavigationDrawerItem;
    this.textViewItemName = textViewItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationDrawerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationDrawerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; when attachToParent is true it must be non-null,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.navigation_drawer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationDrawerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup. A non-LinearLayout root therefore throws
      // ClassCastException before the text view is checked, and id needs no value yet because no
      // break can come before it is set.
      LinearLayout linearLayoutNavigationDrawerItem = (LinearLayout) rootView;

      id = R.id.textViewItemName;
      TextView textViewItemName = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemName == null) {
        break missingId;
      }

      return new NavigationDrawerItemBinding((LinearLayout) rootView,
          linearLayoutNavigationDrawerItem, textViewItemName);
    }
    // Only a missing text view leads here, so id holds textViewItemName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
