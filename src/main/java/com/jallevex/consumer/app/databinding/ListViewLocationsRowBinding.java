/*
 * Gives typed access to five child views of the list_view_locations_row layout and its root
 * LinearLayout. inflate creates the tree and calls bind, which looks each id up in order. bind
 * stops at the first absent id and throws a NullPointerException naming it; when all five are
 * found, the constructor stores them as final fields. Callers read and set the views through these
 * fields and take getRoot as the row to display.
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

public final class ListViewLocationsRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Looked up first in bind, so if it is missing it is the id reported, even when others are
   * missing too.
   */
  @NonNull
  public final TextView locationsRowAvgWait;

  @NonNull
  public final LinearLayout locationsRowTextLayout;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewDistance;

  @NonNull
  public final TextView textViewName;

  public ListViewLocationsRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView locationsRowAvgWait, @NonNull LinearLayout locationsRowTextLayout,
      @NonNull TextView textViewDescription, @NonNull TextView textViewDistance,
      @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.locationsRowAvgWait = locationsRowAvgWait;
    this.locationsRowTextLayout = locationsRowTextLayout;
    this.textViewDescription = textViewDescription;
    this.textViewDistance = textViewDistance;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListViewLocationsRowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are derived from a container for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListViewLocationsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_view_locations_row, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListViewLocationsRowBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Lookup order is locations_row_avg_wait, locations_row_text_layout, then the three text
    // views; a break on any null exits to the throw with id unchanged.
    missingId: {
      id = R.id.locations_row_avg_wait;
      TextView locationsRowAvgWait = ViewBindings.findChildViewById(rootView, id);
      if (locationsRowAvgWait == null) {
        break missingId;
      }

      id = R.id.locations_row_text_layout;
      LinearLayout locationsRowTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationsRowTextLayout == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewDistance;
      TextView textViewDistance = ViewBindings.findChildViewById(rootView, id);
      if (textViewDistance == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // Runs only after all five lookups found views; the root cast requires the layout's top
      // element to be a LinearLayout.
      return new ListViewLocationsRowBinding((LinearLayout) rootView, locationsRowAvgWait,
          locationsRowTextLayout, textViewDescription, textViewDistance, textViewName);
    }
    // For example, with textViewDistance absent, the first three lookups pass, id is left on
    // textViewDistance, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
