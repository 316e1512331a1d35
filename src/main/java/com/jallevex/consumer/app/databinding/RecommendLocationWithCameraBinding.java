/*
 * Gives typed access to the recommend_location_with_camera layout: a comment EditText, a picture
 * ImageView and a submit Button beneath a LinearLayout root. inflate creates the tree and hands it
 * to bind. bind locates the three views in that order and returns a binding only if all exist.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;

public final class RecommendLocationWithCameraBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText recommendationComments;

  @NonNull
  public final ImageView recommendationPicture;

  @NonNull
  public final Button recommendationSubmit;

  /**
   * Stores the given views with no lookups or null checks, so only bind guarantees they come from
   * this layout and are non-null.
   */
  public RecommendLocationWithCameraBinding(@NonNull LinearLayout rootView,
      @NonNull EditText recommendationComments, @NonNull ImageView recommendationPicture,
      @NonNull Button recommendationSubmit) {
    this.rootView = rootView;
    this.recommendationComments = recommendationComments;
    this.recommendationPicture = recommendationPicture;
    this.recommendationSubmit = recommendationSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendLocationWithCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendLocationWithCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the LinearLayout root itself. A non-null
    // parent still lets it derive the root's layout parameters.
    View root = inflater.inflate(R.layout.recommend_location_with_camera, parent, false);
    // Attaching with a null parent would throw a NullPointerException from addView, so true needs
    // a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendLocationWithCameraBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so after a break id names the view that was missing.
    // For example, if only recommendation_submit is absent, the first two lookups succeed and the
    // message names recommendation_submit.
    missingId: {
      id = R.id.recommendation_comments;
      EditText recommendationComments = ViewBindings.findChildViewById(rootView, id);
      if (recommendationComments == null) {
        break missingId;
      }

      id = R.id.recommendation_picture;
      ImageView recommendationPicture = ViewBindings.findChildViewById(rootView, id);
      if (recommendationPicture == null) {
        break missingId;
      }

      id = R.id.recommendation_submit;
      Button recommendationSubmit = ViewBindings.findChildViewById(rootView, id);
      if (recommendationSubmit == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three views are found. A wrong root type
      // therefore surfaces as ClassCastException only when no view is missing.
      return new RecommendLocationWithCameraBinding((LinearLayout) rootView, recommendationComments,
          recommendationPicture, recommendationSubmit);
    }
    // getResourceName expands the failing id into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
