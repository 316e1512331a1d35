/*
 * Handles a queue-list reply from one server. Every received queue is time-stamped and stored
 * under that server. Queues not yet cached also trigger a request for their transaction types and,
 * when appointments are enabled, their appointment transaction types. The optional receiver then
 * gets the full list. A null body is logged and reported as an exception instead.
 */
package com.jallevex.consumer.app;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class QueuesResponseCallback implements Callback<Kiosk.QueueList> {
    public final String server;
    public final Kiosk.GetQueuesEventReceiver queuesReceiver;
    public final String errorContext;

    public QueuesResponseCallback(Kiosk.GetQueuesEventReceiver receiver, String server, String errorContext) {
        this.server = server;
        this.queuesReceiver = receiver;
        this.errorContext = errorContext;
    }

    @Override
    public void onResponse(Call<Kiosk.QueueList> call, Response<Kiosk.QueueList> response) {
        CustomLog.i("JalleVex Kiosk API", "Successfully received queues from server " + server);
        Kiosk.QueueList queueList = response.body();

        if (queueList != null) {
            for (JalleVexQueue queue : queueList.queues) {
                // The cache check runs before addQueue, so the follow-up requests go out only the
                // first time a queue id is seen.
                if (Constant.getQueue(queue.id) == null) {
                    // Only query for transaction types if we don't
                    // have them already
                    Kiosk.getQueueTransactionTypes_Retrofit_Async(null, server, queue.id);

                    // Also query for appointment transaction types if
                    // this queue has appointments enabled
                    if (queue.appointmentsEnabled) {
                        Kiosk.getAppointmentTransactionTypes_Retrofit_Async(null, server, Long.toString(queue.id));
                    }
                }
                // Records when this copy of the queue was received.
                queue.updated = Calendar.getInstance();
                Constant.addQueue(queue, server);
            }

            if (queuesReceiver != null) {
                queuesReceiver.onQueuesReceived(queueList.queues);
            }
        } else {
            CustomLog.e("JalleVex Kiosk API", "Null queue list on server " + server + " :" + errorContext);
            JalleVexApplication.logException(new RuntimeException("Null queue list on server " + server + " :" + errorContext));
        }
    }

    @Override
    public void onFailure(Call<Kiosk.QueueList> call, Throwable t) {
        // Failures are only logged, and the receiver is not called.
        CustomLog.e("JalleVex Kiosk API", "Retrofit get queues retrieve failed on server " + server + ": " + t);
    }
}
