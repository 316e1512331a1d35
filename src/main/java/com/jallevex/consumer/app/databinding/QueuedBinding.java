/*
 * Gives typed access to the queued layout: eighteen child views beneath a FrameLayout root.
 * inflate builds the tree from R.layout.queued and passes it to bind. bind looks each view up by
 * id in a fixed order and constructs the binding only when every lookup succeeds. The first id
 * that cannot be found stops the lookups and is reported by resource name in a
 * NullPointerException, so a binding returned by bind holds no null field.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;

public final class QueuedBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button buttonNeedMoreTime;

  @NonNull
  public final Button buttonNotComing;

  @NonNull
  public final Button buttonOnMyWay;

  /**
   * Found by its own id, separately from the three buttons; bind does not check that those buttons
   * sit inside this layout.
   */
  @NonNull
  public final LinearLayout linearLayoutSummonButtons;

  @NonNull
  public final Button queuedCallButton;

  @NonNull
  public final RelativeLayout queuedCallButtonLayout;

  @NonNull
  public final RelativeLayout queuedDirectionsButtonLayout;

  @NonNull
  public final Button queuedGetDirectionsButton;

  @NonNull
  public final RelativeLayout queuedViewConfirmation;

  @NonNull
  public final Button queuedViewConfirmationButton;

  @NonNull
  public final TextView queuedWaitPosition;

  @NonNull
  public final TextView queuedWaitTime;

  /**
   * bind searches the whole tree below the root, so views nested inside this container are still
   * found by id.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView textViewAddressValueLine1;

  @NonNull
  public final TextView textViewAddressValueLine2;

  @NonNull
  public final TextView textViewCityAndProvinceValue;

  @NonNull
  public final TextView textViewLocationName;

  @NonNull
  public final TextView textViewUserDistance;

  /**
   * Stores the views exactly as given, with no lookups or null checks. A direct caller must supply
   * correct, non-null views itself.
   */
  public QueuedBinding(@NonNull FrameLayout rootView, @NonNull Button buttonNeedMoreTime,
      @NonNull Button buttonNotComing, @NonNull Button buttonOnMyWay,
      @NonNull LinearLayout linearLayoutSummonButtons, @NonNull Button queuedCallButton,
      @NonNull RelativeLayout queuedCallButtonLayout,
      @NonNull RelativeLayout queuedDirectionsButtonLayout,
      @NonNull Button queuedGetDirectionsButton, @NonNull RelativeLayout queuedViewConfirmation,
      @NonNull Button queuedViewConfirmationButton, @NonNull TextView queuedWaitPosition,
      @NonNull TextView queuedWaitTime, @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull TextView textViewAddressValueLine1, @NonNull TextView textViewAddressValueLine2,
      @NonNull TextView textViewCityAndProvinceValue, @NonNull TextView textViewLocationName,
      @NonNull TextView textViewUserDistance) {
    this.rootView = rootView;
    this.buttonNeedMoreTime = buttonNeedMoreTime;
    this.buttonNotComing = buttonNotComing;
    this.buttonOnMyWay = buttonOnMyWay;
    this.linearLayoutSummonButtons = linearLayoutSummonButtons;
    this.queuedCallButton = queuedCallButton;
    this.queuedCallButtonLayout = queuedCallButtonLayout;
    this.queuedDirectionsButtonLayout = queuedDirectionsButtonLayout;
    this.queuedGetDirectionsButton = queuedGetDirectionsButton;
    this.queuedViewConfirmation = queuedViewConfirmation;
    this.queuedViewConfirmationButton = queuedViewConfirmationButton;
    this.queuedWaitPosition = queuedWaitPosition;
    this.queuedWaitTime = queuedWaitTime;
    this.swipeContainer = swipeContainer;
    this.textViewAddressValueLine1 = textViewAddressValueLine1;
    this.textViewAddressValueLine2 = textViewAddressValueLine2;
    this.textViewCityAndProvinceValue = textViewCityAndProvinceValue;
    this.textViewLocationName = textViewLocationName;
    this.textViewUserDistance = textViewUserDistance;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QueuedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QueuedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the returned view the layout's FrameLayout root, which bind later casts.
    // With true the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.queued, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QueuedBinding bind(@NonNull View rootView) {
    // id is declared outside the block so that, after a break, the error path can still read which
    // lookup failed.
    int id;
    // Each lookup that returns null breaks out of this block to the throw below. Falling through
    // to the end of the block cannot happen, because the block ends in a return.
    missingId: {
      // Lookups run in this order, and when several views are missing only the first in sequence
      // is named. For example, if buttonNotComing and textViewUserDistance are both absent, the
      // break happens at the second lookup and the message names buttonNotComing.
      id = R.id.buttonNeedMoreTime;
      Button buttonNeedMoreTime = ViewBindings.findChildViewById(rootView, id);
      if (buttonNeedMoreTime == null) {
        break missingId;
      }

      id = R.id.buttonNotComing;
      Button buttonNotComing = ViewBindings.findChildViewById(rootView, id);
      if (buttonNotComing == null) {
        break missingId;
      }

      id = R.id.buttonOnMyWay;
      Button buttonOnMyWay = ViewBindings.findChildViewById(rootView, id);
      if (buttonOnMyWay == null) {
        break missingId;
      }

      id = R.id.linearLayoutSummonButtons;
      LinearLayout linearLayoutSummonButtons = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSummonButtons == null) {
        break missingId;
      }

      id = R.id.queued_call_button;
      Button queuedCallButton = ViewBindings.findChildViewById(rootView, id);
      if (queuedCallButton == null) {
        break missingId;
      }

      id = R.id.queued_call_button_layout;
      RelativeLayout queuedCallButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (queuedCallButtonLayout == null) {
        break missingId;
      }

      id = R.id.queued_directions_button_layout;
      RelativeLayout queuedDirectionsButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (queuedDirectionsButtonLayout == null) {
        break missingId;
      }

      id = R.id.queued_get_directions_button;
      Button queuedGetDirectionsButton = ViewBindings.findChildViewById(rootView, id);
      if (queuedGetDirectionsButton == null) {
        break missingId;
      }

      id = R.id.queued_view_confirmation;
      RelativeLayout queuedViewConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (queuedViewConfirmation == null) {
        break missingId;
      }

      id = R.id.queued_view_confirmation_button;
      Button queuedViewConfirmationButton = ViewBindings.findChildViewById(rootView, id);
      if (queuedViewConfirmationButton == null) {
        break missingId;
      }

      id = R.id.queued_wait_position;
      TextView queuedWaitPosition = ViewBindings.findChildViewById(rootView, id);
      if (queuedWaitPosition == null) {
        break missingId;
      }

      id = R.id.queued_wait_time;
      TextView queuedWaitTime = ViewBindings.findChildViewById(rootView, id);
      if (queuedWaitTime == null) {
        break missingId;
      }

      // Reaching a failure here means the twelve earlier lookups all succeeded, since any earlier
      // null would already have broken out of the block.
      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.textViewAddressValueLine1;
      TextView textViewAddressValueLine1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddressValueLine1 == null) {
        break missingId;
      }

      id = R.id.textViewAddressValueLine2;
      TextView textViewAddressValueLine2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddressValueLine2 == null) {
        break missingId;
      }

      id = R.id.textViewCityAndProvinceValue;
      TextView textViewCityAndProvinceValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewCityAndProvinceValue == null) {
        break missingId;
      }

      id = R.id.textViewLocationName;
      TextView textViewLocationName = ViewBindings.findChildViewById(rootView, id);
      if (textViewLocationName == null) {
        break missingId;
      }

      id = R.id.textViewUserDistance;
      TextView textViewUserDistance = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserDistance == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null. The root is cast to FrameLayout
      // only now, so a wrong root type shows up as a ClassCastException after a complete,
      // successful lookup.
      return new QueuedBinding((FrameLayout) rootView, buttonNeedMoreTime, buttonNotComing,
          buttonOnMyWay, linearLayoutSummonButtons, queuedCallButton, queuedCallButtonLayout,
          queuedDirectionsButtonLayout, queuedGetDirectionsButton, queuedViewConfirmation,
          queuedViewConfirmationButton, queuedWaitPosition, queuedWaitTime, swipeContainer,
          textViewAddressValueLine1, textViewAddressValueLine2, textViewCityAndProvinceValue,
          textViewLocationName, textViewUserDistance);
    }
    // id still holds the failed lookup's value; for example, R.id.queued_wait_time if that view is
    // absent. getResourceName renders it in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails here, at bind time, and not later when a null field would first be
    // used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
