/*
 * Binds the appointment selector layout under a FrameLayout root: a grid view, previous and next
 * image views, a date layout, several text views and a swipe-to-refresh container. Inflation and
 * binding both end in bind, which resolves ten children in a fixed order and throws a
 * NullPointerException naming the first ID it cannot find. Callers reach each view through the
 * public final fields and attach the whole tree through getRoot.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;

public final class AppointmentSelectorBinding implements ViewBinding {
  /**
   * Kept separately from the children so getRoot can return the FrameLayout that bind cast from
   * the given view.
   */
  public final FrameLayout rootView;

  @NonNull
  public final GridView appointmentGrid;

  @NonNull
  public final LinearLayout appointmentSelectDateLayout;

  @NonNull
  public final ImageView appointmentSelectNext;

  @NonNull
  public final TextView appointmentSelectNone;

  @NonNull
  public final ImageView appointmentSelectPrevious;

  @NonNull
  public final TextView appointmentSelectResource;

  @NonNull
  public final TextView appointmentSelectTransactionType;

  @NonNull
  public final TextView appointmentSelectorDate;

  @NonNull
  public final TextView appointmentSelectorDayOfWeek;

  /**
   * Looked up by ID as a child of the root, so the refresh container sits inside the FrameLayout
   * rather than being the root itself.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  public AppointmentSelectorBinding(@NonNull FrameLayout rootView,
      @NonNull GridView appointmentGrid, @NonNull LinearLayout appointmentSelectDateLayout,
      @NonNull ImageView appointmentSelectNext, @NonNull TextView appointmentSelectNone,
      @NonNull ImageView appointmentSelectPrevious, @NonNull TextView appointmentSelectResource,
      @NonNull TextView appointmentSelectTransactionType, @NonNull TextView appointmentSelectorDate,
      @NonNull TextView appointmentSelectorDayOfWeek,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.appointmentGrid = appointmentGrid;
    this.appointmentSelectDateLayout = appointmentSelectDateLayout;
    this.appointmentSelectNext = appointmentSelectNext;
    this.appointmentSelectNone = appointmentSelectNone;
    this.appointmentSelectPrevious = appointmentSelectPrevious;
    this.appointmentSelectResource = appointmentSelectResource;
    this.appointmentSelectTransactionType = appointmentSelectTransactionType;
    this.appointmentSelectorDate = appointmentSelectorDate;
    this.appointmentSelectorDayOfWeek = appointmentSelectorDayOfWeek;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false but with a parent lets the root take layout params from that
    // parent; the addView below attaches it only on request and needs a non-null parent then.
    View root = inflater.inflate(R.layout.appointment_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppointmentSelectorBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in a fixed order and each assigns id first, so if both the grid and the swipe
      // container were missing, the error would name appointment_grid, the earlier one.
      id = R.id.appointment_grid;
      GridView appointmentGrid = ViewBindings.findChildViewById(rootView, id);
      if (appointmentGrid == null) {
        break missingId;
      }

      id = R.id.appointment_select_date_layout;
      LinearLayout appointmentSelectDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (appointmentSelectDateLayout == null) {
        break missingId;
      }

      id = R.id.appointment_select_next;
      ImageView appointmentSelectNext = ViewBindings.findChildViewById(rootView, id);
      if (appointmentSelectNext == null) {
        break missingId;
      }

      id = R.id.appointment_select_none;
      TextView appointmentSelectNone = ViewBindings.findChildViewById(rootView, id);
      if (appointmentSelectNone == null) {
        break missingId;
      }

      id = R.id.appointment_select_previous;
      ImageView appointmentSelectPrevious = ViewBindings.findChildViewById(rootView, id);
      if (appointmentSelectPrevious == null) {
        break missingId;
      }

      id = R.id.appointment_select_resource;
      TextView appointmentSelectResource = ViewBindings.findChildViewById(rootView, id);
      if (appointmentSelectResource == null) {
        break missingId;
      }

      id = R.id.appointment_select_transaction_type;
      TextView appointmentSelectTransactionType = ViewBindings.findChildViewById(rootView, id);
      if (appointmentSelectTransactionType == null) {
        break missingId;
      }

      id = R.id.appointment_selector_date;
      TextView appointmentSelectorDate = ViewBindings.findChildViewById(rootView, id);
      if (appointmentSelectorDate == null) {
        break missingId;
      }

      id = R.id.appointment_selector_day_of_week;
      TextView appointmentSelectorDayOfWeek = ViewBindings.findChildViewById(rootView, id);
      if (appointmentSelectorDayOfWeek == null) {
        break missingId;
      }

      // swipe_container is the last check; passing it means every field is non-null, as the
      // constructor's @NonNull annotations expect.
      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The cast to FrameLayout happens only after all ten lookups succeed, so a root of another
      // type throws ClassCastException at this point.
      return new AppointmentSelectorBinding((FrameLayout) rootView, appointmentGrid,
          appointmentSelectDateLayout, appointmentSelectNext, appointmentSelectNone,
          appointmentSelectPrevious, appointmentSelectResource, appointmentSelectTransactionType,
          appointmentSelectorDate, appointmentSelectorDayOfWeek, swipeContainer);
    }
    // getResourceName converts the stored integer into the resource's name, so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
