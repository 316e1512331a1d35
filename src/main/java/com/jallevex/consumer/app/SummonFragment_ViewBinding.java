/*
 * Binds SummonFragment's buttons, progress bar and text views from a source view with ButterKnife
 * helpers. It wires the directions view to the fragment's onClickDirections through a debouncing
 * click listener. unbind clears every reference set here and removes that listener, and it may run
 * only once: a second call throws IllegalStateException. Each required lookup fails if its id is
 * missing from the layout or the view has a different type. The constructor is marked to run on
 * the UI thread.
 */
package com.jallevex.consumer.app;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SummonFragment_ViewBinding implements Unbinder {
  public SummonFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  public View directionsView;

  @UiThread
  public SummonFragment_ViewBinding(final SummonFragment target, View source) {
    this.target = target;

    View view;
    target._buttonOnMyWay = Utils.findRequiredViewAsType(source, R.id.buttonOnMyWay, "field '_buttonOnMyWay'", Button.class);
    target._buttonNeedMoreTime = Utils.findRequiredViewAsType(source, R.id.buttonNeedMoreTime, "field '_buttonNeedMoreTime'", Button.class);
    target._buttonNotComing = Utils.findRequiredViewAsType(source, R.id.buttonNotComing, "field '_buttonNotComing'", Button.class);
    target.moreTimeProgressIndicator = Utils.findRequiredViewAsType(source, R.id.summon_more_time_progress, "field 'moreTimeProgressIndicator'", ProgressBar.class);
    target.textViewLocationName = Utils.findRequiredViewAsType(source, R.id.textViewLocationName, "field 'textViewLocationName'", TextView.class);
    target.textViewQueueAddress = Utils.findRequiredViewAsType(source, R.id.textViewAddressValue, "field 'textViewQueueAddress'", TextView.class);
    target.textViewQueueCityAndProvince = Utils.findRequiredViewAsType(source, R.id.textViewCityAndProvinceValue, "field 'textViewQueueCityAndProvince'", TextView.class);
    target.classifierTextView = Utils.findRequiredViewAsType(source, R.id.summon_classifier_textview, "field 'classifierTextView'", TextView.class);
    target.textViewQueueName = Utils.findRequiredViewAsType(source, R.id.textViewQueueName, "field 'textViewQueueName'", TextView.class);
    target.textViewDistance = Utils.findRequiredViewAsType(source, R.id.textViewDistanceValue, "field 'textViewDistance'", TextView.class);
    // Looked up as a plain View because only its click is used, not a typed field on the fragment.
    view = Utils.findRequiredView(source, R.id.summon_directions, "method 'onClickDirections'");
    directionsView = view;
    // The debouncing listener ignores repeat clicks that come before the first one is handled, so
    // rapid taps run onClickDirections once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDirections(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SummonFragment target = this.target;
    // target also serves as the bound flag. Nulling it on the next line makes any later unbind
    // throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._buttonOnMyWay = null;
    target._buttonNeedMoreTime = null;
    target._buttonNotComing = null;
    target.moreTimeProgressIndicator = null;
    target.textViewLocationName = null;
    target.textViewQueueAddress = null;
    target.textViewQueueCityAndProvince = null;
    target.classifierTextView = null;
    target.textViewQueueName = null;
    target.textViewDistance = null;

    // Removing the listener drops the anonymous class's captured reference to target, which the
    // view would otherwise keep alive.
    directionsView.setOnClickListener(null);
    directionsView = null;
  }
}
