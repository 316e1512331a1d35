/*
 * Wraps the list_view_appointment_block layout, whose root LinearLayout is also the block layout,
 * plus one TextView for the display time. bind makes a single lookup and throws directly instead
 * of using a labelled block.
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

public final class ListViewAppointmentBlockBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout appointmentBlockLayout;

  @NonNull
  public final TextView appointmentDisplayTime;

  public ListViewAppointmentBlockBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout appointmentBlockLayout, @NonNull TextView appointmentDisplayTime) {
    this.rootView = rootView;
    this.appointmentBlockLayout = appointmentBlockLayout;
    this.appointmentDisplayTime = appointmentDisplayTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListViewAppointmentBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListViewAppointmentBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_view_appointment_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only appointment_display_time is looked up, because findChildViewById searches below the view
   * it is given and would never match the root itself. A root that is not a LinearLayout throws
   * ClassCastException at the cast.
   */
  @NonNull
  public static ListViewAppointmentBlockBinding bind(@NonNull View rootView) {
    // The root view is also the block layout.
    LinearLayout appointmentBlockLayout = (LinearLayout) rootView;

    int id = R.id.appointment_display_time;
    TextView appointmentDisplayTime = ViewBindings.findChildViewById(rootView, id);
    if (appointmentDisplayTime == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The same object fills both rootView and appointmentBlockLayout, so getRoot and the field
    // return the same view.
    return new ListViewAppointmentBlockBinding(appointmentBlockLayout, appointmentBlockLayout,
        appointmentDisplayTime);
  }
}
