/*
 * Binds the views of a LocationFragment layout to that fragment's fields, and clears those fields
 * again when the binding is released. The constructor looks up each view by id through
 * ButterKnife's Utils and casts it to the field's declared type. unbind nulls the same twelve
 * fields and drops the target, so each binding can be released only once.
 */
package com.jallevex.consumer.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LocationFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs; a null value marks the binding as already released.
   */
  public LocationFragment target;

  @UiThread
  public LocationFragment_ViewBinding(LocationFragment target, View source) {
    this.target = target;

    // Each lookup is a required lookup: a missing id or a view of another class throws an
    // exception whose message carries the quoted field description, so a layout change breaks
    // binding at once rather than on first use.
    target.textViewLocationName = Utils.findRequiredViewAsType(source, R.id.textViewLocationName, "field 'textViewLocationName'", TextView.class);
    target.textViewAddressValue = Utils.findRequiredViewAsType(source, R.id.textViewAddressValue, "field 'textViewAddressValue'", TextView.class);
    target.textViewAddressLine2Value = Utils.findRequiredViewAsType(source, R.id.textViewAddressLine2Value, "field 'textViewAddressLine2Value'", TextView.class);
    target.textViewCityAndProvinceValue = Utils.findRequiredViewAsType(source, R.id.textViewCityAndProvinceValue, "field 'textViewCityAndProvinceValue'", TextView.class);
    target.textViewDistanceValue = Utils.findRequiredViewAsType(source, R.id.textViewDistanceValue, "field 'textViewDistanceValue'", TextView.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.location_address_layout, "field 'addressLayout'", LinearLayout.class);
    target.callLayout = Utils.findRequiredViewAsType(source, R.id.location_call_layout, "field 'callLayout'", LinearLayout.class);
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.location_phone_layout, "field 'phoneLayout'", LinearLayout.class);
    target.phoneIcon = Utils.findRequiredViewAsType(source, R.id.location_phone_icon, "field 'phoneIcon'", TextView.class);
    target.textViewPhoneNumber = Utils.findRequiredViewAsType(source, R.id.textViewPhoneNumber, "field 'textViewPhoneNumber'", TextView.class);
    target.hoursLayout = Utils.findRequiredViewAsType(source, R.id.location_hours_layout, "field 'hoursLayout'", LinearLayout.class);
    target.textViewHours = Utils.findRequiredViewAsType(source, R.id.textViewHours, "field 'textViewHours'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationFragment target = this.target;
    // Releasing a binding a second time fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are nulled, so any later unbind call sees the
    // released state even though this call is still running.
    this.target = null;

    // Dropping every view reference lets the old view tree be collected while the fragment object
    // itself lives on.
    target.textViewLocationName = null;
    target.textViewAddressValue = null;
    target.textViewAddressLine2Value = null;
    target.textViewCityAndProvinceValue = null;
    target.textViewDistanceValue = null;
    target.addressLayout = null;
    target.callLayout = null;
    target.phoneLayout = null;
    target.phoneIcon = null;
    target.textViewPhoneNumber = null;
    target.hoursLayout = null;
    target.textViewHours = null;
  }
}
