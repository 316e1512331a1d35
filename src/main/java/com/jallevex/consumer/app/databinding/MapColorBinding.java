/*
 * Binds a small layout made of a linear root and one image view. inflate builds the tree and
 * passes it to bind. bind requires the image by id and reuses the root itself as mapColorLayout,
 * so that field and rootView are one object.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;

public final class MapColorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView mapColorImage;

  /**
   * Comes from casting the root in bind, so it duplicates rootView.
   */
  @NonNull
  public final LinearLayout mapColorLayout;

  public MapColorBinding(@NonNull LinearLayout rootView, @NonNull ImageView mapColorImage,
      @NonNull LinearLayout mapColorLayout) {
    this.rootView = rootView;
    this.mapColorImage = mapColorImage;
    this.mapColorLayout = mapColorLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; a true attachToParent with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.map_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapColorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.map_color_image;
      ImageView mapColorImage = ViewBindings.findChildViewById(rootView, id);
      if (mapColorImage == null) {
        break missingId;
      }

      // The root is cast rather than found by id; a root of another type throws
      // ClassCastException.
      LinearLayout mapColorLayout = (LinearLayout) rootView;

      return new MapColorBinding((LinearLayout) rootView, mapColorImage, mapColorLayout);
    }
    // Reached only when the image lookup fails, with id still set to map_color_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
