/*
 * Joins one or more queues on a server in two asynchronous steps. The constructor records the
 * request, copies party size, notes and transaction type onto the cached first queue, and asks for
 * a consumer session id. The session callback resets the server's websocket when that id has
 * changed, then sends the enter-queue request. A clean enter-queue reply and some server error
 * types are treated as success. Success funnels through notifyEnteredQueue, which uses the
 * joinStarted flag to report to the receiver at most once.
 */
package com.jallevex.consumer.app;

import com.jallevex.consumer.app.ws.WebSocket;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Handles an entering queue request, we need to get the consumer session id or
 * reset it before actually joining the queue.
 */
public final class EnterQueueSessionHandler implements Kiosk.GetConsumerSessionIDReceiver, Kiosk.EnterQueueEventReceiver {
    public final Integer partySize;
    /**
     * Queue ids are held as strings and parsed with Long.valueOf or Long.parseLong; the first one
     * is the queue reported to the receiver.
     */
    public final ArrayList queueIds;
    public final String customField;
    public final String address;
    public final EnterQueueWithValidatedConsumerSessionId.EnterQueueValidIDEventReceiver receiver;
    public final String sessionToken;
    public final String notes;
    public final Long transactionType;
    public final String serverHostname;
    /**
     * Guards the success callback so it fires only once per handler, even if notifyEnteredQueue
     * runs again.
     */
    public boolean joinStarted = false;

    public EnterQueueSessionHandler(String server, Integer partySize, ArrayList queueIds, String sessionToken, String notes, Long transactionType, String customField, String address, EnterQueueWithValidatedConsumerSessionId.EnterQueueValidIDEventReceiver receiver) {
        this.receiver = receiver;
        serverHostname = server;
        this.queueIds = queueIds;
        // An empty list is reported to the receiver, and a refresh of occupied queues is requested
        // when a server is given. The remaining fields are still assigned before the second
        // emptiness check returns.
        if (this.queueIds.isEmpty()) {
            CustomLog.e("JalleVex EnterQWVCSID", "Null or empty queue ID list");
            JalleVexApplication.logException(new RuntimeException("Null or empty queue ID list"));

            if (server != null) {
                CustomLog.i("JalleVex EnterQWVCSID", "Getting occupied queues...");
                Kiosk.getOccupiedQueues(null, server);
            }
            receiver.OnEnteredQueueError("Null or empty queue ID list");
        }
        this.sessionToken = sessionToken;
        this.partySize = partySize;
        this.notes = notes;
        this.transactionType = transactionType;
        this.customField = customField;
        this.address = address;

        if (this.queueIds.isEmpty()) {
            return;
        }

        // Only the first queue's cached entry gets the user's party size, notes and transaction
        // type.
        JalleVexQueue queue = Constant.getQueue(Long.valueOf((String) this.queueIds.get(0)));
        if (queue != null) {
            queue.userPartySize = this.partySize;
            queue.userNotes = this.notes;
            queue.userTransactionType = this.transactionType;
        }

        // Call the asynchronous method and pass the callback object as a parameter
        Kiosk.getConsumerSessionID(this, server, Constant._mapServerHostnameToWSSID.get(server), sessionToken);
    }

    @Override
    public void OnReceivedConsumerSessionId(String consumerSessionId, String server, String errorDetails) {
        WebSocket socket = WebSocket.instance(serverHostname);
        if (consumerSessionId != null) {
            // A new id that differs from the one the websocket holds makes the socket reset with
            // it before the join request goes out; an equal id skips the reset.
            if (!consumerSessionId.equals(socket.consumerSessionId)) {
                CustomLog.i("JalleVex EnterQWVCSID", MessageFormat.format("On trying to join a queue, the previous consumer session id of {0} has become invalid (for server {1}). The new consumer session id is {2}", socket.consumerSessionId, server, consumerSessionId));

                // Reset the websocket
                socket.reset(consumerSessionId);
            }

            CustomLog.i("JalleVex EnterQWVCSID", "Joining the queue");
            Kiosk.enterQueue_Retrofit_Async(this, serverHostname, Constant._mapServerHostnameToWSSID.get(serverHostname), queueIds, sessionToken, partySize, notes, transactionType, customField, address);
        } else {
            CustomLog.e("JalleVex EnterQWVCSID", "Consumer Session ID Error");

            // A missing or empty error text is replaced, so the receiver gets a non-empty message
            // on this path.
            if (errorDetails == null || errorDetails.isEmpty()) {
                errorDetails = "Null consumer session ID";
            }
            receiver.OnEnteredQueueError(errorDetails);
        }
    }

    /**
     * Requests forecast wait times and clears expired actions for every queue id on each call, but
     * reports success only once. The reported id is the first queue id, and the boolean is true
     * when more than one queue was joined.
     */
    public void notifyEnteredQueue(String serverHostname) {
        // Also refresh the forecast wait times
        for (String queueId : (ArrayList<String>) queueIds) {
            Kiosk.getQueueForecastWaitTime(null, serverHostname, queueId);

            // Remove this expired action
            JalleVexUser.removeExpiredAction(Long.parseLong(queueId));
        }
        if (!joinStarted) {
            joinStarted = true;

            if (queueIds.size() > 1) {
                receiver.OnEnteredQueueSuccess(Long.valueOf((String) queueIds.get(0)), true, false, serverHostname, sessionToken);
            } else {
                receiver.OnEnteredQueueSuccess(Long.valueOf((String) queueIds.get(0)), false, false, serverHostname, sessionToken);
            }
        }
    }

    @Override
    public void onEnteredQueue(String server, Kiosk.EnterQueueResponse response) {
        CustomLog.i("JalleVex EnterQWVCSID", "Received response to entering queue on serve " + server);

        // Every error type is logged as an exception, including the ones handled below as success.
        if (response.rootCauseType != null) {
            CustomLog.e("JalleVex EnterQWVCSID", "Error joining queue on server " + server + ": " + response.rootCauseType);
            JalleVexApplication.logException(new Exception("Error joining queue: " + response.rootCauseType));
            // AlreadyQueuedException counts as success only if the user's queue list already holds
            // the first queue id. QueueInactiveException is treated as success.
            // MaxRejoinsException and any other type go to the error callback.
            switch (response.rootCauseType) {
                case "AlreadyQueuedException":
                    if (JalleVexUser.getUserQueueList().contains(Long.valueOf((String) queueIds.get(0)))) {
                        notifyEnteredQueue(server);
                    } else {
                        CustomLog.i("JalleVex EnterQWVCSID", "AlreadyQueued exception, not a queue the user is already in");
                        receiver.OnEnteredQueueError(response.rootCauseType);
                    }
                    break;
                case "QueueInactiveException":
                    notifyEnteredQueue(server);
                    break;
                case "MaxRejoinsException":
                    receiver.OnEnteredQueueError(response.rootCauseType);
                    break;
                default:
                    CustomLog.e("JalleVex EnterQWVCSID", "Unknown error joining queue on " + server);

                    receiver.OnEnteredQueueError(response.rootCauseType);
                    break;
            }
        } else {
            notifyEnteredQueue(server);
        }
    }

}
