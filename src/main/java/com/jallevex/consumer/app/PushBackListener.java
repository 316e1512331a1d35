/*
 * Handles the result of a push back. On success it asks for the queue's new forecast wait time
 * through a PushBackWaitTimeReceiver that wraps this listener. On error it logs and stops.
 */
package com.jallevex.consumer.app;

import androidx.annotation.Nullable;

/** Receives the result of a push back request.
 */
public final class PushBackListener implements Kiosk.PushBackReceiver {
    public final MainActivity activity;
    public final JalleVexQueue queue;

    public PushBackListener(final MainActivity activity, final JalleVexQueue queue) {
        this.activity = activity;
        this.queue = queue;
    }

    @Override
    public void onPushedBack(@Nullable final String error) {
        if (error != null) {
            CustomLog.e("JalleVex Main Activity", "Error pushing back: " + error);

            // Only the max-push-backs error tells the user, through a front-of-line notification
            // tagged "pushedback" for this queue; other errors are only logged.
            if (error.equals("MaxPushBacksException")) {
                final String title = activity.getString(R.string.push_back_wearable_max_pushbacks_title);
                final String message = activity.getString(R.string.push_back_max_pushbacks);
                Constant.displayNotification(activity.getApplicationContext(), Constant.Notifications.FrontOfLine,
                        R.drawable.q_icon, title, message, true, "pushedback", queue.id, 0);
            }

            return;
        }

        // The queue ID is sent as its decimal string.
        Kiosk.getQueueForecastWaitTime(new PushBackWaitTimeReceiver(this), queue.server,
                Long.toString(queue.id));
    }
}
