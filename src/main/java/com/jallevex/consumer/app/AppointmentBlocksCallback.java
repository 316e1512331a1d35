/*
 * Handles the reply to a time-block request for one queue and resource. A success stamps the
 * request's transaction type onto each block and hands the list to the receiver. A failure,
 * including a non-2xx reply or a missing body, re-issues the same request through
 * AppointmentService.getAppointmentBlocks until a shared retry counter reaches 5, then reports it.
 * The fields keep every request argument so that a retry can repeat it unchanged.
 */
package com.jallevex.consumer.app;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AppointmentBlocksCallback implements Callback<AppointmentService.TimeBlockList> {
    public final long queueId;
    public final AppointmentService.Resource resource;
    public final String serverName;
    public final TransactionType transactionType;
    public final AppointmentService.AppointmentBlocksEventReceiver eventReceiver;
    /**
     * Holds the callingFragment argument, which is passed back in that position when the request
     * is retried.
     */
    public final String lookupKey;
    public final String dateFilter;

    public AppointmentBlocksCallback(String server, long queueId, String dateFilter, TransactionType transactionType, String callingFragment, AppointmentService.Resource resource, AppointmentService.AppointmentBlocksEventReceiver receiver) {
        this.queueId = queueId;
        this.serverName = server;
        this.transactionType = transactionType;
        this.eventReceiver = receiver;
        this.dateFilter = dateFilter;
        this.lookupKey = callingFragment;
        this.resource = resource;
    }

    @Override
    public final void onFailure(Call<AppointmentService.TimeBlockList> call, Throwable t) {

        // The counter is a static field of AppointmentService, shared by every instance and not
        // reset in this class. Each value from 0 to 4 triggers one retry and raises it by one, and
        // from 5 on every failure is reported.
        if (AppointmentService.timeBlockRetries < 5) { // Retry a limited number of times before reporting the failure.
            CustomLog.i("AppointmentService", "Retrying...");
            AppointmentService.timeBlockRetries++;
            AppointmentService.AppointmentBlocksEventReceiver receiver = eventReceiver;
            AppointmentService.getAppointmentBlocks(serverName, queueId, dateFilter,
                    transactionType, lookupKey, resource, receiver, false);
        } else {
            JalleVexApplication.logException(new RuntimeException("Failed to get time blocks: " + t.toString()));

            if (this.eventReceiver != null) {
                // On final failure the list is null and the third argument carries the error text
                // in place of the date filter. The null list is the only sign of failure, since a
                // success always passes a list.
                this.eventReceiver.onReceivedAppointmentBlocks(this.serverName, null, t.toString());
            }
        }
    }

    @Override
    public final void onResponse(Call<AppointmentService.TimeBlockList> call, Response<AppointmentService.TimeBlockList> response) {
        // Such replies go through onFailure, so they use up the retry budget too. Example: a 500
        // reply with no body becomes RuntimeException "HTTP 500".
        if (!response.isSuccessful() || response.body() == null) {
            onFailure(call, new RuntimeException("HTTP " + response.code()));
            return;
        }
        CustomLog.i("AppointmentService", "Successfully received apppointment blocks for " + this.queueId + " from " + this.serverName);
        List<AppointmentService.TimeBlock> timeBlocks = response.body().timeBlocks;

        TransactionType transactionType = this.transactionType;

        // Blocks get this request's transaction type only when one was given; a null type leaves
        // each block's own value untouched.
        if (transactionType != null && (timeBlocks != null && !timeBlocks.isEmpty())) {
            for (AppointmentService.TimeBlock timeBlock : timeBlocks) {
                timeBlock.transactionType = transactionType;
            }
        }

        if (this.eventReceiver != null) {
            String filter = this.dateFilter;

            // A null block list is replaced by an empty one, so a successful reply never hands the
            // receiver null.
            if (timeBlocks != null) {
                this.eventReceiver.onReceivedAppointmentBlocks(this.serverName, timeBlocks, filter);
            } else {
                this.eventReceiver.onReceivedAppointmentBlocks(this.serverName, new ArrayList<AppointmentService.TimeBlock>(), filter);
            }
        }
    }
}
