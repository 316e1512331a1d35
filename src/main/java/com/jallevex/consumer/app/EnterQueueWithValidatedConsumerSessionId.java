/*
 * Joins a consumer to one or more queues on a given server through a chain of asynchronous
 * callbacks that share this object's final fields. The constructor checks the queue list, stores
 * the join details on the first queue, and asks for a consumer session ID.
 * OnReceivedConsumerSessionId then resets the server's WebSocket if the ID changed and sends the
 * join request. onEnteredQueue sorts any server error and either reports it or calls
 * finishEnteringQueue, which refreshes wait forecasts and notifies the receiver.
 */
package com.jallevex.consumer.app;

import com.jallevex.consumer.app.ws.WebSocket;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public final class EnterQueueWithValidatedConsumerSessionId implements Kiosk.GetConsumerSessionIDReceiver, Kiosk.EnterQueueEventReceiver {
    private static final String TAG = "JalleVex EnterQWVCSID";
    public final String accessToken;
    public final Integer partySize;
    public final List<String> queueIds;
    public final String serverHostname;
    public final String userNotes;
    public final Long transactionType;
    public final String joinOptionA;
    public final String joinOptionB;
    public final EnterQueueValidIDEventReceiver receiver;
    /**
     * Set on the first success notification so the receiver's success callback fires at most once
     * per instance, even if finishEnteringQueue runs again.
     */
    public boolean successNotified = false;

    public EnterQueueWithValidatedConsumerSessionId(String serverHostname, Integer partySize, ArrayList<String> queueIds, String accessToken, String userNotes, Long transactionType, String joinOptionA, String joinOptionB, EnterQueueValidIDEventReceiver eventReceiver) {
        this.receiver = eventReceiver;
        this.serverHostname = serverHostname;
        this.queueIds = queueIds;
        this.accessToken = accessToken;
        this.partySize = partySize;
        this.userNotes = userNotes;
        this.transactionType = transactionType;
        this.joinOptionA = joinOptionA;
        this.joinOptionB = joinOptionB;
        // With an empty list no session ID is requested and no join is attempted; occupied queues
        // are still fetched when a hostname is given, then the error is reported.
        if (queueIds.isEmpty()) {
            CustomLog.e(TAG, "Null or empty queue ID list");
            JalleVexApplication.logException(new RuntimeException("Null or empty queue ID list"));
            if (serverHostname != null) {
                CustomLog.i(TAG, "Getting occupied queues...");
                Kiosk.getOccupiedQueues(null, serverHostname);
            }
            if (receiver != null) {
                receiver.OnEnteredQueueError("Null or empty queue ID list");
            }
            return;
        }
        // updates the first queue's join flow info with party size, userNotes and transactionType
        JalleVexQueue jalleVexQueue = Constant.getQueue(Long.valueOf(queueIds.get(0)));
        if (jalleVexQueue != null) {
            jalleVexQueue.userPartySize = partySize;
            jalleVexQueue.userNotes = userNotes;
            jalleVexQueue.userTransactionType = transactionType;
        }
        // Passing this as the receiver makes OnReceivedConsumerSessionId the next step; the
        // session-ID key comes from the hostname map and is null when the hostname has no entry.
        Kiosk.getConsumerSessionID(this, serverHostname, Constant._mapServerHostnameToWSSID.get(serverHostname), accessToken);
    }

    @Override // Kiosk.EnterQueueEventReceiver
    public final void onEnteredQueue(String hostname, Kiosk.EnterQueueResponse queueResponse) {
        CustomLog.i(TAG, "Received response to entering queue on serve " + hostname);
        // A non-null root cause means the server refused the join; the switch decides which
        // refusals still end in finishEnteringQueue.
        if (queueResponse.rootCauseType != null) {
            CustomLog.e(TAG, "Error joining queue on server " + hostname + ": " + queueResponse.rootCauseType);
            JalleVexApplication.logException(new Exception("Error joining queue: " + queueResponse.rootCauseType));
            String rootCauseType = queueResponse.rootCauseType;
            switch (rootCauseType) {
                // Counted as success only if the user's queue list already holds the first queue
                // ID; for example, if queue 42 is listed, control breaks to finishEnteringQueue,
                // otherwise the error is reported.
                case "AlreadyQueuedException":
                    if (JalleVexUser.getUserQueueList().contains(Long.valueOf(queueIds.get(0)))) {
                        break;
                    } else {
                        CustomLog.i(TAG, "AlreadyQueued exception, not a queue the user is already in");
                        reportEnterError(this.receiver, queueResponse.rootCauseType);
                        return;
                    }
                // An inactive queue is not reported as an error and proceeds to
                // finishEnteringQueue.
                case "QueueInactiveException":
                    break;
                case "MaxRejoinsException":
                    reportEnterError(this.receiver, queueResponse.rootCauseType);
                    return;
                default:
                    CustomLog.e(TAG, "Unknown error joining queue on " + hostname);
                    reportEnterError(this.receiver, queueResponse.rootCauseType);
                    return;
            }
        }
        finishEnteringQueue(hostname);
    }

    /**
     * With no receiver, the error text reaches only the exception log, as a generic null-receiver
     * message.
     */
    public static void reportEnterError(EnterQueueValidIDEventReceiver receiver, String errorString) {
        if (receiver != null) {
            receiver.OnEnteredQueueError(errorString);
        } else {
            JalleVexApplication.logException(new Exception("Null event receiver when joining queue"));
        }
    }

    @Override // com.jallevex.consumer.app.Kiosk.GetConsumerSessionIDReceiver
    public final void OnReceivedConsumerSessionId(String consumerSessionId, String hostname, String errorMessage) {
        // The socket is looked up by the constructor's hostname, not the hostname passed to this
        // callback.
        WebSocket ws = WebSocket.instance(this.serverHostname);
        if (consumerSessionId != null) {
            // When the server returns a different session ID than the socket holds, the socket is
            // reset first so later socket traffic uses the same session as the join request.
            if (!consumerSessionId.equals(ws.consumerSessionId)) {
                CustomLog.i(TAG, MessageFormat.format("On trying to join a queue, the previous consumer session id of {0} has become invalid (for server {1}). The new consumer session id is {2}", ws.consumerSessionId, hostname, consumerSessionId));
                ws.reset(consumerSessionId);
            }
            CustomLog.i(TAG, "Joining the queue");
            Kiosk.enterQueue_Retrofit_Async(this, this.serverHostname, Constant._mapServerHostnameToWSSID.get(this.serverHostname), this.queueIds, this.accessToken, this.partySize, this.userNotes, this.transactionType, this.joinOptionA, this.joinOptionB);
            return;
        }
        CustomLog.e(TAG, "Consumer Session ID Error");
        // Ensures the receiver always gets a non-empty message.
        if (errorMessage == null || errorMessage.isEmpty()) {
            errorMessage = "Null consumer session ID";
        }
        if (this.receiver != null) {
            this.receiver.OnEnteredQueueError(errorMessage);
        }
    }

    public final void finishEnteringQueue(String serverHostName) {
        // For each joined queue, a forecast wait time is requested and any expired action for that
        // ID is cleared; Long.parseLong throws on a non-numeric ID.
        for (String id : this.queueIds) {
            Kiosk.getQueueForecastWaitTime(null, serverHostName, id);
            JalleVexUser.removeExpiredAction(Long.parseLong(id));
        }
        if (!this.successNotified) {
            this.successNotified = true;
            if (this.receiver != null) {
                // The first queue ID is reported as the primary, multipleQueues is true when more
                // than one ID was sent, and autoJoin is always false from this path.
                this.receiver.OnEnteredQueueSuccess(this.queueIds.size() > 1 ? Long.valueOf(this.queueIds.get(0)).longValue() : Long.valueOf(this.queueIds.get(0)).longValue(), this.queueIds.size() > 1, false, serverHostName, this.accessToken);
            }
        }
    }

    public interface EnterQueueValidIDEventReceiver {
        void OnEnteredQueueError(String errorString);

        void OnEnteredQueueSuccess(long primaryQueueID, boolean multipleQueues, boolean autoJoin, String serverHostname, String accessToken);
    }
}
