/*
 * After a successful push-back, posts a notification with the queue's new forecast wait. The text
 * comes from the first wait entry: its value fills the success message, or a waiting-for-interest
 * message is used when the value is null. The notifier supplies the context, the activity class to
 * open and the queue, whose id also gives the pending intent's request code and the notification
 * id.
 */
package com.jallevex.consumer.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.List;

public final class PushBackNotificationReceiver implements Kiosk.GetQueueForecastWaitTimeReceiver {

  public final PushBackNotifier notifier;

  public PushBackNotificationReceiver(PushBackNotifier notifier) {
    this.notifier = notifier;
  }

  @Override
  public void onReceivedQueueForecastWaitTime(
          List waitInfo, @Nullable String error) {
    String text;
    // Only the first element is read, so the list needs at least one entry; the error argument is
    // not checked.
    if (((Kiosk.WaitInfo) waitInfo.get(0)).wTime.value != null) {
      text = notifier.context
              .getString(R.string.push_back_success,
                      ((Kiosk.WaitInfo) waitInfo.get(0)).wTime.value);
    }
    else {
      text = notifier.context.getString(R.string.push_back_success_waiting_for_interest);
    }
    // Auto-cancel removes the notification once the user taps it.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(notifier.context, Constant.NOTIFICATION_CHANNEL)
            .setSmallIcon(R.drawable.q_icon)
            .setContentTitle(notifier.context.getString(R.string.push_back_wearable_title))
            .setContentText(text)
            .setAutoCancel(true);

    // Tapping the notification opens the activity for this queue.
    final Intent intent = new Intent(notifier.context, notifier.activityClass);
    intent.putExtra("notification_type", "pushback");
    intent.putExtra("notification_queue", notifier.queue.id);
    // From Android 12 (API 31) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
    // added there. FLAG_UPDATE_CURRENT replaces the extras of an existing matching intent with
    // this queue's id as request code.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      // The cast keeps the low 32 bits of the queue id as the request code.
      builder.setContentIntent(PendingIntent.getActivity(
              notifier.context,
              (int) notifier.queue.id,
              intent,
              PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }
    else {
      builder.setContentIntent(PendingIntent.getActivity(
              notifier.context,
              (int) notifier.queue.id,
              intent,
              PendingIntent.FLAG_UPDATE_CURRENT));
    }

    Notification notification = builder.build();
    NotificationManagerCompat compat = NotificationManagerCompat.from(notifier.context);
    // The notification id comes from Constant for this queue, the same call PushBackNotifier uses
    // for its max-push-backs notification.
    compat.notify(Constant.getNotificationIDAndCancel(notifier.queue.id), notification);
  }
}
