/*
 * Gives typed access to the select_timezone_row layout: a LinearLayout root holding a TextView
 * with id time_zone_textview. inflate builds the row, and bind locates that TextView or throws a
 * NullPointerException naming the id.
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

public final class SelectTimezoneRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A child of rootView, not the root itself, found by id in bind.
   */
  @NonNull
  public final TextView timeZoneTextview;

  public SelectTimezoneRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView timeZoneTextview) {
    this.rootView = rootView;
    this.timeZoneTextview = timeZoneTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectTimezoneRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectTimezoneRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build the root's layout parameters from
    // it. With the null parent used by the one-argument inflate, none are derived.
    View root = inflater.inflate(R.layout.select_timezone_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectTimezoneRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the search so the error path below can name it if the TextView is absent.
      id = R.id.time_zone_textview;
      TextView timeZoneTextview = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneTextview == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the TextView is found, so a missing id is
      // reported before any cast failure.
      return new SelectTimezoneRowBinding((LinearLayout) rootView, timeZoneTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
