/*
 * Sends a confirmation for the given notification ID through the API client that Kiosk provides,
 * queuing the call rather than waiting for its reply.
 */
package com.jallevex.consumer.app.api;

import com.jallevex.consumer.app.Kiosk;

import callbacks.TokenListener;

public class PushNotificationService {
    public static final String TAG = "PushNotificationService";

    public static final boolean PUSH_NOTIFICATIONS_ENABLED = false;

    public static void confirmNotification(String notificationId) {
        Kiosk.getJallevexApiAWS().confirmNotification(notificationId).enqueue(new TokenListener(16));
    }

}
