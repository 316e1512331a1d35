/*
 * Handles the server's reply to a leave-queue request. On HTTP 200 it clears the queue's local
 * traces: its expired-queue entry, its left time and its notifications. A WSSIDException reply
 * hands off to WssidRetryReceiver, which refreshes the WSSID and retries. Any other reply is
 * logged and reported. For both the 200 reply and other errors, the queue is then removed from the
 * user's list and the receiver is told. A transport failure is only logged.
 */
package com.jallevex.consumer.app;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Callback when leaving a queue
 * */
public final class LeaveQueueCallback implements Callback<Kiosk.LeaveQueueResponse> {
    /**
     * Kept as the String sent to the server. Each local lookup parses it with Long.valueOf, which
     * throws NumberFormatException for non-numeric text.
     */
    public final String queueId;
    public final String server;
    public final Kiosk.LeaveQueueReceiver receiver;
    /**
     * Held so that the retry path can request a new session for the same number.
     */
    public final String telephoneNumber;

    public LeaveQueueCallback(final String queueID, final String server,
                       final Kiosk.LeaveQueueReceiver receiver, final String telephoneNumber) {
        this.queueId = queueID;
        this.server = server;
        this.receiver = receiver;
        this.telephoneNumber = telephoneNumber;
    }

    @Override
    public void onResponse(@NonNull final Call<Kiosk.LeaveQueueResponse> call,
                           @NonNull final Response<Kiosk.LeaveQueueResponse> response) {
        final Kiosk.LeaveQueueResponse body = response.body();
        final int code = response.code();
        if (code == 200) {
            // 200 response, successfully left the queue
            CustomLog.i("JalleVex Kiosk API", "Successfully left queue " + queueId + " on server " + server);

            final List<Long> userExpiredQueues = JalleVexUser.getUserExpiredQueues();
            if (userExpiredQueues.contains(Long.valueOf(queueId))) {
                JalleVexUser.removeExpiredQueue(Long.valueOf(queueId));
            }

            // leftCalendar records when the user left, and updateQueue passes the changed queue
            // back to Constant.
            final JalleVexQueue leftQueue = Constant.getQueue(Long.valueOf(queueId));
            if (leftQueue != null) {
                leftQueue.leftCalendar = Calendar.getInstance();

                Constant.updateQueue(leftQueue);
            }

            Constant.cancelNotificationsForQueue(Long.valueOf(queueId));
            if (queueId != null) {
                JalleVexApplication.sendEvent("Leave", queueId);
            }
        } else {
            // A WSSID refresh starts a retry of the leave through WssidRetryReceiver. The local
            // removal and receiver call below are left to that retry. Other errors still run them.
            if (body != null && "WSSIDException".equals(body.rootCauseType)) {
                // Need to refresh WSSID
                Wssid.getWSSID_Retrofit_Async(new WssidRetryReceiver(this), server);
                return;
            } else {
                // Error replies still fall through to the removal below, so the local list drops
                // the queue even when the server reported a failure.
                CustomLog.e("JalleVex Kiosk API", "Possible error leaving queue " + queueId + " on server " + server);
                if (body != null && body.rootCauseType != null) {
                    JalleVexApplication.logException(new RuntimeException("Error leaving queue: " + body.rootCauseType));
                } else {
                    JalleVexApplication.logException(new RuntimeException("Error leaving queue: " + response.toString()));
                }
            }
        }

        // Remove the queue from the user's list of queues
        JalleVexUser.removeUserQueue(Long.valueOf(queueId));

        if (receiver != null) {
            receiver.onLeftQueue(queueId);
        }
    }

    @Override
    public void onFailure(@NonNull final Call<Kiosk.LeaveQueueResponse> call, @NonNull final Throwable t) {
        // Neither the local removal nor the receiver call happens here, so a network failure
        // leaves the queue on the user's list.
        CustomLog.i("JalleVex Kiosk API", "Retrofit couldn't leave queue " + queueId + " on server " + server + ": " + t.toString());
    }
}
