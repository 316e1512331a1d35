/*
 * Binds a dialog layout whose frame root wraps a single list view. inflate builds the tree and
 * passes it to bind. bind requires the list view by id and reuses the root as the frame layout
 * field, so rootView and locationsFrameLayout always refer to the same object.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;

public final class LocationsTtSelectQueueDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ListView listViewLocations;

  /**
   * Set from the cast root in bind, not from an id lookup, so it duplicates rootView.
   */
  @NonNull
  public final FrameLayout locationsFrameLayout;

  public LocationsTtSelectQueueDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ListView listViewLocations, @NonNull FrameLayout locationsFrameLayout) {
    this.rootView = rootView;
    this.listViewLocations = listViewLocations;
    this.locationsFrameLayout = locationsFrameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationsTtSelectQueueDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationsTtSelectQueueDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; attachment, when requested, happens in the next
    // step, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.locations_tt_select_queue_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationsTtSelectQueueDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listViewLocations;
      ListView listViewLocations = ViewBindings.findChildViewById(rootView, id);
      if (listViewLocations == null) {
        break missingId;
      }

      // The cast needs no id, so a non-FrameLayout root fails with ClassCastException, not the
      // missing-view exception.
      FrameLayout locationsFrameLayout = (FrameLayout) rootView;

      return new LocationsTtSelectQueueDialogBinding((FrameLayout) rootView, listViewLocations,
          locationsFrameLayout);
    }
    // Reached only after the list view lookup breaks out, so id always names listViewLocations
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
