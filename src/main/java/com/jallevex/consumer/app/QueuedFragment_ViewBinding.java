/*
 * Looks up seventeen views in an inflated QueuedFragment layout by resource id and stores each one
 * in the matching field of the fragment. unbind clears those same fields again. The constructor
 * must run on the UI thread against a view that holds every listed id. unbind may be called only
 * once per instance. Both methods walk the same field list, so a view added to one must be added
 * to the other.
 */
package com.jallevex.consumer.app;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class QueuedFragment_ViewBinding implements Unbinder {
  /**
   * This is the fragment whose fields get filled. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  public QueuedFragment target;

  @UiThread
  public QueuedFragment_ViewBinding(QueuedFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from source or the view is not of the given class.
    // The quoted text names the field in the error message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.waitTime = Utils.findRequiredViewAsType(source, R.id.queued_wait_time, "field 'waitTime'", TextView.class);
    target.waitPosition = Utils.findRequiredViewAsType(source, R.id.queued_wait_position, "field 'waitPosition'", TextView.class);
    target.locationName = Utils.findRequiredViewAsType(source, R.id.textViewLocationName, "field 'locationName'", TextView.class);
    target.addressLine1 = Utils.findRequiredViewAsType(source, R.id.textViewAddressValueLine1, "field 'addressLine1'", TextView.class);
    target.addressLine2 = Utils.findRequiredViewAsType(source, R.id.textViewAddressValueLine2, "field 'addressLine2'", TextView.class);
    target.cityAndState = Utils.findRequiredViewAsType(source, R.id.textViewCityAndProvinceValue, "field 'cityAndState'", TextView.class);
    target.userDistance = Utils.findRequiredViewAsType(source, R.id.textViewUserDistance, "field 'userDistance'", TextView.class);
    target.onMyWayButton = Utils.findRequiredViewAsType(source, R.id.buttonOnMyWay, "field 'onMyWayButton'", Button.class);
    target.needMoreTimeButton = Utils.findRequiredViewAsType(source, R.id.buttonNeedMoreTime, "field 'needMoreTimeButton'", Button.class);
    target.notComingButton = Utils.findRequiredViewAsType(source, R.id.buttonNotComing, "field 'notComingButton'", Button.class);
    target.directionsButton = Utils.findRequiredViewAsType(source, R.id.queued_get_directions_button, "field 'directionsButton'", Button.class);
    target.confirmationButton = Utils.findRequiredViewAsType(source, R.id.queued_view_confirmation_button, "field 'confirmationButton'", Button.class);
    target.callButton = Utils.findRequiredViewAsType(source, R.id.queued_call_button, "field 'callButton'", Button.class);
    // The three layouts are fetched as RelativeLayout, so their layout elements must be that class
    // or a subclass of it.
    target.callLayout = Utils.findRequiredViewAsType(source, R.id.queued_call_button_layout, "field 'callLayout'", RelativeLayout.class);
    target.directionLayout = Utils.findRequiredViewAsType(source, R.id.queued_directions_button_layout, "field 'directionLayout'", RelativeLayout.class);
    target.confirmationLayout = Utils.findRequiredViewAsType(source, R.id.queued_view_confirmation, "field 'confirmationLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueuedFragment target = this.target;
    // A second call lands here because the first call already nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call to unbind fails at the check above.
    this.target = null;

    // Nulling the view fields lets the old view hierarchy be released while the fragment itself
    // lives on. Any use of these fields after this and before a new binding sees null.
    target.swipeRefreshLayout = null;
    target.waitTime = null;
    target.waitPosition = null;
    target.locationName = null;
    target.addressLine1 = null;
    target.addressLine2 = null;
    target.cityAndState = null;
    target.userDistance = null;
    target.onMyWayButton = null;
    target.needMoreTimeButton = null;
    target.notComingButton = null;
    target.directionsButton = null;
    target.confirmationButton = null;
    target.callButton = null;
    target.callLayout = null;
    target.directionLayout = null;
    target.confirmationLayout = null;
  }
}
