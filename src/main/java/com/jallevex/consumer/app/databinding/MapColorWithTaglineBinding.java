/*
 * Binds a layout with a relative root containing one image view. inflate builds the tree and hands
 * it to bind. bind requires the image by id and stores the root twice, as rootView and as
 * mapColorWithTaglineLayout. The image uses the same id name as in the plain map color layout, but
 * the lookup here runs only within this layout's own tree.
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

public final class MapColorWithTaglineBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView mapColorImage;

  /**
   * Set from the cast root in bind, so it always equals rootView.
   */
  @NonNull
  public final RelativeLayout mapColorWithTaglineLayout;

  public MapColorWithTaglineBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView mapColorImage,
      @NonNull RelativeLayout mapColorWithTaglineLayout) {
    this.rootView = rootView;
    this.mapColorImage = mapColorImage;
    this.mapColorWithTaglineLayout = mapColorWithTaglineLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapColorWithTaglineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapColorWithTaglineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build layout params; attaching is done separately, so bind gets
    // the layout root and not the parent.
    View root = inflater.inflate(R.layout.map_color_with_tagline, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapColorWithTaglineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.map_color_image;
      ImageView mapColorImage = ViewBindings.findChildViewById(rootView, id);
      if (mapColorImage == null) {
        break missingId;
      }

      // No id lookup is involved; a non-RelativeLayout root throws ClassCastException.
      RelativeLayout mapColorWithTaglineLayout = (RelativeLayout) rootView;

      return new MapColorWithTaglineBinding((RelativeLayout) rootView, mapColorImage,
          mapColorWithTaglineLayout);
    }
    // The only way here is a failed image lookup, so the message names map_color_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
