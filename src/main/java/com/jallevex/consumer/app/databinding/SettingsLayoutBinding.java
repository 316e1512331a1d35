/*
 * Wraps the inflated settings_layout tree, whose root is a LinearLayout, and holds typed
 * references to seven of its child views so callers don't have to look them up again. Both inflate
 * overloads load the layout and pass its root to bind. bind looks up each child by ID in a fixed
 * order and reaches the constructor only if every lookup succeeds. On the first missing ID, bind
 * throws a NullPointerException that names it, so a returned binding never holds a null view.
 * Every field is final and set once, so a binding stays tied to the one view tree it was built
 * from.
 */
package com.jallevex.consumer.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallevex.consumer.app.R;

public final class SettingsLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout settingsClearSearchHistoryLayout;

  @NonNull
  public final Switch settingsCrashReportSwitch;

  @NonNull
  public final LinearLayout settingsDeleteUserDataLayout;

  @NonNull
  public final TextView settingsDistance;

  @NonNull
  public final LinearLayout settingsDistanceLayout;

  @NonNull
  public final LinearLayout settingsPhoneLayout;

  @NonNull
  public final TextView settingsPhoneNumber;

  public SettingsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout settingsClearSearchHistoryLayout,
      @NonNull Switch settingsCrashReportSwitch,
      @NonNull LinearLayout settingsDeleteUserDataLayout, @NonNull TextView settingsDistance,
      @NonNull LinearLayout settingsDistanceLayout, @NonNull LinearLayout settingsPhoneLayout,
      @NonNull TextView settingsPhoneNumber) {
    this.rootView = rootView;
    this.settingsClearSearchHistoryLayout = settingsClearSearchHistoryLayout;
    this.settingsCrashReportSwitch = settingsCrashReportSwitch;
    this.settingsDeleteUserDataLayout = settingsDeleteUserDataLayout;
    this.settingsDistance = settingsDistance;
    this.settingsDistanceLayout = settingsDistanceLayout;
    this.settingsPhoneLayout = settingsPhoneLayout;
    this.settingsPhoneNumber = settingsPhoneNumber;
  }

  /**
   * Returns the LinearLayout type rather than View, which narrows ViewBinding.getRoot so callers
   * can use LinearLayout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the XML root's layout parameters are not resolved against any container and
   * the view is left unattached.
   */
  @NonNull
  public static SettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, so parent is used only to build
    // layout parameters and the addView call below does the attaching. If attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.settings_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first child view that is missing.
    int id;
    // id is assigned before each lookup, so whichever break fires leaves it holding the failing
    // ID. The normal path returns, so control only passes the block through a break. For example,
    // if settings_distance is absent, the first three lookups succeed, id becomes
    // R.id.settings_distance, and the remaining lookups are skipped.
    missingId: {
      id = R.id.settings_clear_search_history_layout;
      LinearLayout settingsClearSearchHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsClearSearchHistoryLayout == null) {
        break missingId;
      }

      id = R.id.settings_crash_report_switch;
      Switch settingsCrashReportSwitch = ViewBindings.findChildViewById(rootView, id);
      if (settingsCrashReportSwitch == null) {
        break missingId;
      }

      id = R.id.settings_delete_user_data_layout;
      LinearLayout settingsDeleteUserDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsDeleteUserDataLayout == null) {
        break missingId;
      }

      id = R.id.settings_distance;
      TextView settingsDistance = ViewBindings.findChildViewById(rootView, id);
      if (settingsDistance == null) {
        break missingId;
      }

      id = R.id.settings_distance_layout;
      LinearLayout settingsDistanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsDistanceLayout == null) {
        break missingId;
      }

      id = R.id.settings_phone_layout;
      LinearLayout settingsPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsPhoneLayout == null) {
        break missingId;
      }

      id = R.id.settings_phone_number;
      TextView settingsPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (settingsPhoneNumber == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type throws
      // ClassCastException here, after all seven lookups have already succeeded.
      return new SettingsLayoutBinding((LinearLayout) rootView,
          settingsClearSearchHistoryLayout, settingsCrashReportSwitch,
          settingsDeleteUserDataLayout, settingsDistance, settingsDistanceLayout,
          settingsPhoneLayout, settingsPhoneNumber);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message, and
    // throws Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
