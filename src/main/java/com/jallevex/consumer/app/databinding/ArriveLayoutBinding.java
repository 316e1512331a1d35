/*
 * Binds the arrive layout: under a LinearLayout root it finds an OK button, a feedback text field,
 * a rating bar and four text labels. Both inflate overloads reach bind, which checks the children
 * in order and throws a NullPointerException naming the first missing ID. The fields give typed
 * access to each view, and getRoot returns the root for display.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;

public final class ArriveLayoutBinding implements ViewBinding {
  public final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final EditText editTextFeedback;

  /**
   * Not a separate child: bind fills it with the root view, so it and rootView are the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout linearLayoutJoin;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView textViewArrivedTitle;

  @NonNull
  public final TextView textViewLocationName;

  @NonNull
  public final TextView textViewQueueName;

  @NonNull
  public final TextView textViewStarLabel;

  public ArriveLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
      @NonNull EditText editTextFeedback, @NonNull LinearLayout linearLayoutJoin,
      @NonNull RatingBar ratingBar, @NonNull TextView textViewArrivedTitle,
      @NonNull TextView textViewLocationName, @NonNull TextView textViewQueueName,
      @NonNull TextView textViewStarLabel) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.editTextFeedback = editTextFeedback;
    this.linearLayoutJoin = linearLayoutJoin;
    this.ratingBar = ratingBar;
    this.textViewArrivedTitle = textViewArrivedTitle;
    this.textViewLocationName = textViewLocationName;
    this.textViewQueueName = textViewQueueName;
    this.textViewStarLabel = textViewStarLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArriveLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArriveLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.arrive_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArriveLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Each step stores its ID before the lookup, so a break leaves id naming the missing view; a
      // layout without ratingBar, for instance, fails with that name after buttonOk and
      // editTextFeedback pass.
      id = R.id.buttonOk;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.editTextFeedback;
      EditText editTextFeedback = ViewBindings.findChildViewById(rootView, id);
      if (editTextFeedback == null) {
        break missingId;
      }

      // The root is cast partway through the lookups, so a root that is not a LinearLayout passes
      // the first two checks and then throws ClassCastException here, before the rating bar is
      // searched.
      LinearLayout linearLayoutJoin = (LinearLayout) rootView;

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.textViewArrivedTitle;
      TextView textViewArrivedTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewArrivedTitle == null) {
        break missingId;
      }

      id = R.id.textViewLocationName;
      TextView textViewLocationName = ViewBindings.findChildViewById(rootView, id);
      if (textViewLocationName == null) {
        break missingId;
      }

      id = R.id.textViewQueueName;
      TextView textViewQueueName = ViewBindings.findChildViewById(rootView, id);
      if (textViewQueueName == null) {
        break missingId;
      }

      id = R.id.textViewStarLabel;
      TextView textViewStarLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewStarLabel == null) {
        break missingId;
      }

      // Reached only once all six lookups succeed, so every argument is non-null as the
      // constructor's annotations require.
      return new ArriveLayoutBinding((LinearLayout) rootView, buttonOk, editTextFeedback,
          linearLayoutJoin, ratingBar, textViewArrivedTitle, textViewLocationName, textViewQueueName,
          textViewStarLabel);
    }
    // getResourceName turns the stored integer into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
