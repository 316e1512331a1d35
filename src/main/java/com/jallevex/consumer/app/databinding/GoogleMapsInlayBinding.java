/*
 * Wraps the google_maps_inlay layout in an object with typed final references to its root
 * LinearLayout and to the MapView found under R.id.map. Both inflate methods build the view tree
 * and pass it to bind. bind can also take a tree inflated elsewhere. bind finds the map once, so
 * later code reads the field instead of searching the tree again.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.jallevex.consumer.app.R;

public final class GoogleMapsInlayBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MapView map;

  public GoogleMapsInlayBinding(@NonNull LinearLayout rootView, @NonNull MapView map) {
    this.rootView = rootView;
    this.map = map;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleMapsInlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoogleMapsInlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build layout params from
    // parent without adding the view. When attachToParent is true, parent must be non-null,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.google_maps_inlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogleMapsInlayBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int missingId;
    // If the map is missing, break leaves the block and skips the return, so control reaches the
    // throw below with missingId set.
    missingId: {
      MapView map = ViewBindings.findChildViewById(rootView, R.id.map);
      if (map == null) {
        missingId = R.id.map;
        break missingId;
      }
      // Throws ClassCastException if the root of the tree is not a LinearLayout.
      return new GoogleMapsInlayBinding((LinearLayout) rootView, map);
    }
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
