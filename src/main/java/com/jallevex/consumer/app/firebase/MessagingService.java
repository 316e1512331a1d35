/*
 * Receives Firebase Cloud Messaging traffic for the app and keeps its registration token.
 * onMessageReceived reads only the data payload. It shows a push notification when the payload
 * carries a message, and confirms delivery to the backend by id only while the user allows
 * notifications. onNewToken stores the latest token in a static field that getCurrentToken
 * exposes, and initToken asks Firebase for the token when Google Play Services are present.
 */
package com.jallevex.consumer.app.firebase;

import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jallevex.consumer.app.Constant;
import com.jallevex.consumer.app.CustomLog;
import com.jallevex.consumer.app.JalleVexApplication;
import com.jallevex.consumer.app.R;
import com.jallevex.consumer.app.api.PushNotificationService;

import callbacks.TokenListener;

import java.util.Map;

public class MessagingService extends FirebaseMessagingService {
    /**
     * Shared across the process and written only by onNewToken in this class; it stays null until
     * Firebase delivers a token.
     */
    public static String currentToken = null;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The payload might be a notification, data, or both; only the data part is handled here
        CustomLog.d("MessagingService", "From: " + remoteMessage.getFrom());
        Map<String, String> data = remoteMessage.getData();
        // A notification-only message has an empty data map, so it is logged above and nothing
        // else happens.
        if (data.size() > 0) {
            CustomLog.d("MessagingService", "Message data payload: " + data);
            for (Map.Entry<String, String> entry : data.entrySet()) {
                CustomLog.d("MessagingService", "Key: " + entry.getKey() + ", Value: " + entry.getValue());
            }

            if (data.containsKey("message")) {
                String message = data.get("message");
                CustomLog.i("MessagingService", "Notification: " + message);

                // Stays 0 when the payload has no queueId. A value that is not a decimal long
                // makes Long.valueOf throw NumberFormatException, which ends the method before the
                // notification, confirmation and environment steps.
                long queueId = 0L;
                if (data.containsKey("queueId")) {
                    String queueIdString = data.get("queueId");
                    queueId = Long.valueOf(queueIdString);
                }

                // Every push uses the same resource title; only the body text comes from the
                // payload.
                String title = getString(R.string.notification_push_title);
                Constant.displayNotification(
                        getApplicationContext(), Constant.Notifications.PushNotification, R.drawable.q_icon,
                        title, message, true, "", queueId, 2);
            }

            if (data.containsKey("id")) {
                String id = data.get("id");
                // Delivery is acknowledged to the backend only when the app may post
                // notifications, so a message the user could not see stays unconfirmed.
                if (notificationsEnabled()) {
                    CustomLog.i("MessagingService", "Confirming notification " + id);
                    PushNotificationService.confirmNotification(id);
                } else {
                    CustomLog.i("MessagingService", "Not confirming notification " + id + " because notifications are disabled");
                }
            }

            if (data.containsKey("environment")) {
                String environment = data.get("environment");
                CustomLog.i("MessagingService", "Notification environment: " + environment);
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        CustomLog.i("MessagingService", "New Firebase Token: " + token);
        if (!token.equals(currentToken)) {
            currentToken = token;
        }
    }

    public static String getCurrentToken() {
        return currentToken;
    }

    public static boolean notificationsEnabled() {
        // Uses the application context so it can be called from static code with no activity or
        // service at hand.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(JalleVexApplication.getContext());
        return notificationManager.areNotificationsEnabled();
    }

    public static void initToken() {
        // Without Play Services no token request is made; the condition is logged and reported as
        // an exception instead.
        if (JalleVexApplication.googlePlayServicesAvailable()) {
            try {
                // Two separate token requests are issued, one with a completion listener and one
                // with a failure listener, each built with its own code.
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new TokenListener(20));

                FirebaseMessaging.getInstance().getToken()
                        .addOnFailureListener(new TokenListener(21));
            } catch (Exception e) {
                JalleVexApplication.logException(e);
            }
        } else {
            CustomLog.e("MessagingService", "Can't get Firebase token, Play Services not available");
            JalleVexApplication.logException(new RuntimeException("Google Play Services not available"));
        }
    }
}
