/*
 * Binds the appointments layout, a FrameLayout root holding a ListView, a text view and a
 * swipe-to-refresh container. Both inflate paths end in bind, which finds the three children in
 * order and throws a NullPointerException naming the first missing ID.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;

public final class AppointmentsBinding implements ViewBinding {
  public final FrameLayout rootView;

  @NonNull
  public final ListView appointmentList;

  @NonNull
  public final TextView appointmentListNoAppointments;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  public AppointmentsBinding(@NonNull FrameLayout rootView, @NonNull ListView appointmentList,
      @NonNull TextView appointmentListNoAppointments,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.appointmentList = appointmentList;
    this.appointmentListNoAppointments = appointmentListNoAppointments;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root comes back detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below; a true attachToParent with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.appointments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppointmentsBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      // id is set before every lookup so that, after a break, it names the child that was not
      // found.
      id = R.id.appointment_list;
      ListView appointmentList = ViewBindings.findChildViewById(rootView, id);
      if (appointmentList == null) {
        break missingId;
      }

      id = R.id.appointment_list_no_appointments;
      TextView appointmentListNoAppointments = ViewBindings.findChildViewById(rootView, id);
      if (appointmentListNoAppointments == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // Reached only when all three children exist; the root must be a FrameLayout or this cast
      // throws ClassCastException.
      return new AppointmentsBinding((FrameLayout) rootView, appointmentList,
          appointmentListNoAppointments, swipeContainer);
    }
    // The numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
