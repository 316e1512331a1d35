/*
 * Binds a layout with a relative root containing one image view. inflate builds the tree and
 * passes it to bind. bind requires the image by its id and reuses the root as mapLightLayout, so
 * rootView and mapLightLayout are the same object and the binding keeps no other state.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;

public final class MapLightBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView mapLightImage;

  /**
   * Filled by casting the root in bind, not by an id lookup.
   */
  @NonNull
  public final RelativeLayout mapLightLayout;

  public MapLightBinding(@NonNull RelativeLayout rootView, @NonNull ImageView mapLightImage,
      @NonNull RelativeLayout mapLightLayout) {
    this.rootView = rootView;
    this.mapLightImage = mapLightImage;
    this.mapLightLayout = mapLightLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the tree stays detached; a true attachToParent with
    // a null parent throws NullPointerException in the next step.
    View root = inflater.inflate(R.layout.map_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapLightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.map_light_image;
      ImageView mapLightImage = ViewBindings.findChildViewById(rootView, id);
      if (mapLightImage == null) {
        break missingId;
      }

      // A root of a type other than RelativeLayout throws ClassCastException here, which is
      // separate from the missing-view path.
      RelativeLayout mapLightLayout = (RelativeLayout) rootView;

      return new MapLightBinding((RelativeLayout) rootView, mapLightImage, mapLightLayout);
    }
    // Reached only when map_light_image is absent, which is the id still held in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
