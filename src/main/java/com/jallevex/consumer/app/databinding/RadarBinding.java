/*
 * Gives typed access to the radar layout: the RadarView with id radar beneath a RelativeLayout
 * root. inflate creates the tree, and bind finds the view or throws naming the missing id.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;
import com.jallevex.consumer.app.RadarView;

public final class RadarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Typed as the app's RadarView; a view with this id of another type would fail with
   * ClassCastException when bind assigns it.
   */
  @NonNull
  public final RadarView radar;

  public RadarBinding(@NonNull RelativeLayout rootView, @NonNull RadarView radar) {
    this.rootView = rootView;
    this.radar = radar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.radar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadarBinding bind(@NonNull View rootView) {
    int id;
    // This is the single-lookup form of the pattern: a null result breaks to the error path below
    // instead of returning.
    missingId: {
      id = R.id.radar;
      RadarView radar = ViewBindings.findChildViewById(rootView, id);
      if (radar == null) {
        break missingId;
      }

      return new RadarBinding((RelativeLayout) rootView, radar);
    }
    // For example, a layout lacking the radar id yields the prefix message followed by that id's
    // full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
