/*
 * Binds the locations list screen. It is a frame root holding a swipe-to-refresh container with a
 * recycler view, an empty-state text, and a layout with a button for granting permission. inflate
 * creates the tree and hands it to bind. bind looks up the five child views in a fixed order and
 * throws on the first one that is absent, so a returned binding holds only non-null final
 * references.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;

public final class LocationsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView locationsEmptyTextview;

  @NonNull
  public final Button locationsGivePermissionButton;

  @NonNull
  public final LinearLayout locationsGivePermissionLayout;

  @NonNull
  public final RecyclerView locationsRecyclerView;

  /**
   * The pull-to-refresh wrapper; it is resolved by id like the other children, not taken from the
   * root.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  public LocationsBinding(@NonNull FrameLayout rootView, @NonNull TextView locationsEmptyTextview,
      @NonNull Button locationsGivePermissionButton,
      @NonNull LinearLayout locationsGivePermissionLayout,
      @NonNull RecyclerView locationsRecyclerView, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.locationsEmptyTextview = locationsEmptyTextview;
    this.locationsGivePermissionButton = locationsGivePermissionButton;
    this.locationsGivePermissionLayout = locationsGivePermissionLayout;
    this.locationsRecyclerView = locationsRecyclerView;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root the parent's layout params while
    // still returning the layout root for bind.
    View root = inflater.inflate(R.layout.locations, parent, false);
    // Callers passing true must also pass a non-null parent, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationsBinding bind(@NonNull View rootView) {
    int id;
    // id records the current lookup. For example, if the recycler view is missing, the break
    // leaves id at locations_recycler_view, and the message names that view rather than the swipe
    // container checked after it.
    missingId: {
      id = R.id.locations_empty_textview;
      TextView locationsEmptyTextview = ViewBindings.findChildViewById(rootView, id);
      if (locationsEmptyTextview == null) {
        break missingId;
      }

      id = R.id.locations_give_permission_button;
      Button locationsGivePermissionButton = ViewBindings.findChildViewById(rootView, id);
      if (locationsGivePermissionButton == null) {
        break missingId;
      }

      id = R.id.locations_give_permission_layout;
      LinearLayout locationsGivePermissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationsGivePermissionLayout == null) {
        break missingId;
      }

      id = R.id.locations_recycler_view;
      RecyclerView locationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (locationsRecyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // Casts the root to FrameLayout only after all children are found; any other root type
      // throws ClassCastException.
      return new LocationsBinding((FrameLayout) rootView, locationsEmptyTextview,
          locationsGivePermissionButton, locationsGivePermissionLayout, locationsRecyclerView,
          swipeContainer);
    }
    // Converts the failed id to its resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
