/*
 * Receives the transaction-type resources for an appointment queue. It stores them on the cached
 * location, then forwards them with the request tag and location id to the receiver. Failures are
 * only logged, so the receiver hears nothing in that case.
 */
package com.jallevex.consumer.app;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class QueueTransactionTypeResourcesCallback implements Callback<AppointmentService.QueueTransactionTypeResources>
{
    public final long locationId;

    public final AppointmentService.QueueTransactionTypeResourcesReceiver receiver;

    /**
     * Passed back to the receiver unchanged with the result.
     */
    public final String requestTag;

    public QueueTransactionTypeResourcesCallback(final String requestTag, final long locationId, final AppointmentService.QueueTransactionTypeResourcesReceiver receiver)
    {
        this.locationId = locationId;
        this.receiver = receiver;
        this.requestTag = requestTag;
    }

    @Override
    public void onResponse(
            final Call<AppointmentService.QueueTransactionTypeResources> call, final Response<AppointmentService.QueueTransactionTypeResources> response)
    {
        // Every reply that reaches here is treated as success. With Retrofit a non-2xx status
        // yields a null body, which is stored and forwarded as is.
        final AppointmentService.QueueTransactionTypeResources queueTransactionTypeResources = response.body();

        CustomLog.i("AppointmentService", "Successfully retrieved appointment queue transaction type resources");
        // With no cached location the resources are not kept, but the receiver is still called.
        final JalleVexLocation location = Constant.getLocation(this.locationId);
        if(location != null)
        {
            location.setQueueTransactionTypeResources(queueTransactionTypeResources);
        }
        if(this.receiver != null)
        {
            this.receiver.onReceivedQueueTransactionTypeResources(this.requestTag, this.locationId, queueTransactionTypeResources);
        }
    }

    @Override
    public void onFailure(final Call<AppointmentService.QueueTransactionTypeResources> call, final Throwable t)
    {
        // The receiver is not called here, so anything waiting on it gets no answer.
        CustomLog.e("AppointmentService", "Failed to retrieve appointment queue transaction type resources:" + t.toString());
    }
}
