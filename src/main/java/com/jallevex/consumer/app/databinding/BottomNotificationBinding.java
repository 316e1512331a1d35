/*
 * Holds typed references to the views of the bottom_notification layout so callers can reach them
 * without repeated lookups. Either inflate overload builds the layout and hands its root to bind,
 * which looks up each required child by id and stops at the first one that is absent, throwing
 * with that id's resource name. The RelativeLayout root is stored twice, as rootView and as
 * bottomNotificationLayout, so those two fields always refer to one object. Every field is final
 * and set once in the constructor, so a binding never points at a different view tree after
 * creation.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;

public final class BottomNotificationBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomNotification;

  @NonNull
  public final Button bottomNotificationActionButton;

  @NonNull
  public final ImageButton bottomNotificationClose;

  @NonNull
  public final RelativeLayout bottomNotificationLayout;

  @NonNull
  public final LinearLayout bottomNotificationLinear;

  @NonNull
  public final TextView bottomNotificationText;

  public BottomNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomNotification, @NonNull Button bottomNotificationActionButton,
      @NonNull ImageButton bottomNotificationClose,
      @NonNull RelativeLayout bottomNotificationLayout,
      @NonNull LinearLayout bottomNotificationLinear, @NonNull TextView bottomNotificationText) {
    this.rootView = rootView;
    this.bottomNotification = bottomNotification;
    this.bottomNotificationActionButton = bottomNotificationActionButton;
    this.bottomNotificationClose = bottomNotificationClose;
    this.bottomNotificationLayout = bottomNotificationLayout;
    this.bottomNotificationLinear = bottomNotificationLinear;
    this.bottomNotificationText = bottomNotificationText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached layout: with no parent the root gets no layout params from a container and
    // is not added anywhere until the caller does so.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned View the layout's own root; with true,
    // LayoutInflater would return parent instead, which bind could not cast. When attachToParent
    // is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.bottom_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNotificationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup assigns id before searching, so a break out of this block leaves id naming the
    // first missing view; checks run in the written order and stop there.
    missingId: {
      id = R.id.bottom_notification;
      // The generic lookup casts to the declared type, so a view with this id but another class
      // throws ClassCastException rather than reaching the null check.
      RelativeLayout bottomNotification = ViewBindings.findChildViewById(rootView, id);
      if (bottomNotification == null) {
        break missingId;
      }

      id = R.id.bottom_notification_action_button;
      Button bottomNotificationActionButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomNotificationActionButton == null) {
        break missingId;
      }

      id = R.id.bottom_notification_close;
      ImageButton bottomNotificationClose = ViewBindings.findChildViewById(rootView, id);
      if (bottomNotificationClose == null) {
        break missingId;
      }

      // Taken from the root rather than found by id, so it is never missing; a root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout bottomNotificationLayout = (RelativeLayout) rootView;

      id = R.id.bottom_notification_linear;
      LinearLayout bottomNotificationLinear = ViewBindings.findChildViewById(rootView, id);
      if (bottomNotificationLinear == null) {
        break missingId;
      }

      id = R.id.bottom_notification_text;
      TextView bottomNotificationText = ViewBindings.findChildViewById(rootView, id);
      if (bottomNotificationText == null) {
        break missingId;
      }

      return new BottomNotificationBinding((RelativeLayout) rootView, bottomNotification,
          bottomNotificationActionButton, bottomNotificationClose, bottomNotificationLayout,
          bottomNotificationLinear, bottomNotificationText);
    }
    // getResourceName gives a package:type/entry string, so if only the close button is absent the
    // message ends in id/bottom_notification_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
