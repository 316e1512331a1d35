/*
 * Looks up the seven view fields of SettingsFragment under a given root view and clears them in
 * unbind. The fragment passes its freshly inflated layout through ButterKnife.bind in onCreateView
 * and calls unbind in onDestroyView, so the fields are non-null only between those calls. There is
 * no window-based constructor here, because a fragment's views live under its own layout root.
 */
package com.jallevex.consumer.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingsFragment_ViewBinding implements Unbinder {
  public SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.settings_phone_layout, "field 'phoneLayout'", LinearLayout.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.settings_phone_number, "field 'phoneNumber'", TextView.class);
    target.distanceLayout = Utils.findRequiredViewAsType(source, R.id.settings_distance_layout, "field 'distanceLayout'", LinearLayout.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.settings_distance, "field 'distance'", TextView.class);
    target.clearSearchHistory = Utils.findRequiredViewAsType(source, R.id.settings_clear_search_history_layout, "field 'clearSearchHistory'", LinearLayout.class);
    target.deleteUserData = Utils.findRequiredViewAsType(source, R.id.settings_delete_user_data_layout, "field 'deleteUserData'", LinearLayout.class);
    target.crashReportSwitch = Utils.findRequiredViewAsType(source, R.id.settings_crash_report_switch, "field 'crashReportSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind throws, since the first call empties target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null stops the fragment from holding views of a layout that has
    // already been destroyed.
    target.phoneLayout = null;
    target.phoneNumber = null;
    target.distanceLayout = null;
    target.distance = null;
    target.clearSearchHistory = null;
    target.deleteUserData = null;
    target.crashReportSwitch = null;
  }
}
