/*
 * Turns a forecast wait-time result into a notification for the push-back listener's queue. It
 * uses the listener's activity for strings and its application context for posting through
 * Constant.displayNotification.
 */
package com.jallevex.consumer.app;

import androidx.annotation.Nullable;

import java.util.List;

public final class PushBackWaitTimeReceiver implements Kiosk.GetQueueForecastWaitTimeReceiver {

  public final PushBackListener pushBackContext;

  public PushBackWaitTimeReceiver(final PushBackListener pushBackContext) {
    this.pushBackContext = pushBackContext;
  }

  @Override
  public void onReceivedQueueForecastWaitTime(
          List waitInfos, @Nullable String errorKind) {
    String title = pushBackContext.activity.getString(R.string.push_back_wearable_title);
    // The wait value of the first entry fills the success message, so the list needs at least one
    // entry; errorKind is not consulted.
    String last =
            pushBackContext.activity
                    .getString(
                            R.string.push_back_success,
                            ((Kiosk.WaitInfo) waitInfos.get(0)).wTime.value);
    Constant.displayNotification(
            pushBackContext.activity.getApplicationContext(),
            Constant.Notifications.FrontOfLine,
            R.drawable.q_icon,
            title,
            last,
            true,
            "pushedback",
            pushBackContext.queue.id,
            0);
  }
}
