/*
 * Wraps a push-back result receiver and adds notifications for the outcome. onPushedBack first
 * forwards the result to the optional delegate. It then posts a max-push-backs notification, does
 * nothing on any other error, or, with no error, requests the queue's forecast wait time. That
 * request goes through a PushBackNotificationReceiver, which reads this object's context, activity
 * class and queue to post the success notification.
 */
package com.jallevex.consumer.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public final class PushBackNotifier implements Kiosk.PushBackReceiver {

  /**
   * May be null; forwarding is then skipped, but the notifications are still posted.
   */
  public final Kiosk.PushBackReceiver delegate;
  public final Context context;
  public final Class activityClass;
  public final JalleVexQueue queue;

  public PushBackNotifier(
          Context context,
          JalleVexQueue queue,
          Class actClass,
          @Nullable Kiosk.PushBackReceiver delegate) {
    this.delegate = delegate;
    this.context = context;
    this.activityClass = actClass;
    this.queue = queue;
  }

  @Override
  public void onPushedBack(@Nullable String errorKind) {
    // The delegate hears every result, error or not, before any notification work.
    if (delegate != null) {
      delegate.onPushedBack(errorKind);
    }
    // Reaching the limit gets its own notification and returns before the wait-time request. Any
    // other error returns without a notification; no error falls through to that request.
    if (errorKind != null && errorKind.equals("MaxPushBacksException")) {
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context, Constant.NOTIFICATION_CHANNEL)
              .setSmallIcon(R.drawable.q_icon)
              .setContentTitle(context.getString(R.string.push_back_wearable_max_pushbacks_title))
              .setContentText(context.getString(R.string.push_back_max_pushbacks))
              .setAutoCancel(true);
      // The tap intent carries the same extras as the success notification, so the opened activity
      // sees a pushback for this queue in either case.
      final Intent intent = new Intent(context, activityClass);
      intent.putExtra("notification_type", "pushback");
      intent.putExtra("notification_queue", queue.id);
      // Same version split and the same queue-id request code as the success notification.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        builder.setContentIntent(PendingIntent.getActivity(
                context,
                (int) queue.id,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
      }
      else {
        builder.setContentIntent(PendingIntent.getActivity(
                context,
                (int) queue.id,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT));
      }
      Notification notification = builder.build();
      NotificationManagerCompat compat = NotificationManagerCompat.from(context);
      // Posting under this queue's id from Constant matches the id source of the success
      // notification.
      compat.notify(Constant.getNotificationIDAndCancel(queue.id), notification);
      return;
    }
    if (errorKind != null) {
      return;
    }
    // Otherwise notify with the new forecast wait time.
    Kiosk.getQueueForecastWaitTime(
            new PushBackNotificationReceiver(this), queue.server, Long.toString(queue.id));
  }
}
