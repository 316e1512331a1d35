/*
 * Binds a one-field layout, a LinearLayout root holding a single EditText, reached through inflate
 * or bind and exposed as a field alongside the root.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;

public final class AppointmentCancelEnterCcBinding implements ViewBinding {
  public final LinearLayout rootView;

  @NonNull
  public final EditText appointmentCancelEnterCc;

  public AppointmentCancelEnterCcBinding(@NonNull LinearLayout rootView,
      @NonNull EditText appointmentCancelEnterCc) {
    this.rootView = rootView;
    this.appointmentCancelEnterCc = appointmentCancelEnterCc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentCancelEnterCcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentCancelEnterCcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; addView below does it, so parent must not be
    // null when attachToParent is true.
    View root = inflater.inflate(R.layout.appointment_cancel_enter_cc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppointmentCancelEnterCcBinding bind(@NonNull View rootView) {
    // With only one child to check, no labelled block is needed: a missing EditText throws at once
    // with its resource name.
    int id = R.id.appointment_cancel_enter_cc;
    EditText appointmentCancelEnterCc = ViewBindings.findChildViewById(rootView, id);
    if (appointmentCancelEnterCc == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout's root to be a LinearLayout, otherwise it throws
    // ClassCastException.
    return new AppointmentCancelEnterCcBinding((LinearLayout) rootView, appointmentCancelEnterCc);
  }
}
