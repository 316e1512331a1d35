/*
 * Wraps the list_view_appointment layout, a LinearLayout holding eight views for one appointment:
 * date, time, status, location and queue text, a cancel TextView, and two inner LinearLayouts.
 * Both inflate methods create the tree and pass its root to bind. bind looks up each id in a fixed
 * order and either returns a binding with all eight references or throws, naming the first id it
 * cannot find.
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

public final class ListViewAppointmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout appointmentButtonLayout;

  /**
   * A TextView rather than a Button, so any click handling is attached to it as to a plain view.
   */
  @NonNull
  public final TextView appointmentCancelButton;

  @NonNull
  public final TextView appointmentDate;

  @NonNull
  public final TextView appointmentLocationDescription;

  @NonNull
  public final TextView appointmentQueueDescription;

  @NonNull
  public final TextView appointmentStatus;

  @NonNull
  public final TextView appointmentTime;

  @NonNull
  public final LinearLayout appointmentTopLinearLayout;

  /**
   * Positional arguments, six of them TextViews. A swap between same-typed arguments compiles
   * silently, so this order must match the call at the end of bind.
   */
  public ListViewAppointmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout appointmentButtonLayout, @NonNull TextView appointmentCancelButton,
      @NonNull TextView appointmentDate, @NonNull TextView appointmentLocationDescription,
      @NonNull TextView appointmentQueueDescription, @NonNull TextView appointmentStatus,
      @NonNull TextView appointmentTime, @NonNull LinearLayout appointmentTopLinearLayout) {
    this.rootView = rootView;
    this.appointmentButtonLayout = appointmentButtonLayout;
    this.appointmentCancelButton = appointmentCancelButton;
    this.appointmentDate = appointmentDate;
    this.appointmentLocationDescription = appointmentLocationDescription;
    this.appointmentQueueDescription = appointmentQueueDescription;
    this.appointmentStatus = appointmentStatus;
    this.appointmentTime = appointmentTime;
    this.appointmentTopLinearLayout = appointmentTopLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListViewAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListViewAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false, so the inflater returns the layout's own root.
    // When attachToParent is true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.list_view_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListViewAppointmentBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int missingId;
    // A failed lookup records its id in missingId and breaks out, skipping the return so the throw
    // after the block runs.
    missingId: {
      // Lookups run in constructor order. If appointment_date and appointment_time are both
      // missing, the message names appointment_date because it is checked first.
      LinearLayout appointmentButtonLayout = ViewBindings.findChildViewById(rootView, R.id.appointment_button_layout);
      if (appointmentButtonLayout == null) {
        missingId = R.id.appointment_button_layout;
        break missingId;
      }
      TextView appointmentCancelButton = ViewBindings.findChildViewById(rootView, R.id.appointment_cancel_button);
      if (appointmentCancelButton == null) {
        missingId = R.id.appointment_cancel_button;
        break missingId;
      }
      TextView appointmentDate = ViewBindings.findChildViewById(rootView, R.id.appointment_date);
      if (appointmentDate == null) {
        missingId = R.id.appointment_date;
        break missingId;
      }
      TextView appointmentLocationDescription = ViewBindings.findChildViewById(rootView, R.id.appointment_location_description);
      if (appointmentLocationDescription == null) {
        missingId = R.id.appointment_location_description;
        break missingId;
      }
      TextView appointmentQueueDescription = ViewBindings.findChildViewById(rootView, R.id.appointment_queue_description);
      if (appointmentQueueDescription == null) {
        missingId = R.id.appointment_queue_description;
        break missingId;
      }
      TextView appointmentStatus = ViewBindings.findChildViewById(rootView, R.id.appointment_status);
      if (appointmentStatus == null) {
        missingId = R.id.appointment_status;
        break missingId;
      }
      TextView appointmentTime = ViewBindings.findChildViewById(rootView, R.id.appointment_time);
      if (appointmentTime == null) {
        missingId = R.id.appointment_time;
        break missingId;
      }
      LinearLayout appointmentTopLinearLayout = ViewBindings.findChildViewById(rootView, R.id.appointment_top_linear_layout);
      if (appointmentTopLinearLayout == null) {
        missingId = R.id.appointment_top_linear_layout;
        break missingId;
      }
      // Reached only when all eight lookups succeeded. The cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ListViewAppointmentBinding((LinearLayout) rootView, appointmentButtonLayout,
          appointmentCancelButton, appointmentDate, appointmentLocationDescription,
          appointmentQueueDescription, appointmentStatus, appointmentTime,
          appointmentTopLinearLayout);
    }
    // The full resource name, in package:type/entry form, makes the message identify the view's id
    // rather than its integer value.
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
