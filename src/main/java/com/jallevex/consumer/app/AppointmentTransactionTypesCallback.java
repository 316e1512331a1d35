/*
 * Retrofit callback for one queue's transaction-types request. On a non-null body it reads the
 * cached queue, replaces its appointment transaction types, writes the queue back with
 * Constant.updateQueue, and only then notifies the receiver, so the receiver runs after the cache
 * is updated. Failures and empty bodies are only logged, and the receiver is not called in those
 * cases.
 */
package com.jallevex.consumer.app;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stores one queue's appointment transaction types on its cached JalleVexQueue, then passes them to
 * an optional receiver.
 */
public final class AppointmentTransactionTypesCallback implements Callback<Kiosk.TransactionTypes>
{
    //region Fields (3)

    public final Kiosk.GetTransactionTypesEventReceiver receiver;
    public final String server;
    public final String queueId;

    //endregion Fields

    //region Constructors (1)

    public AppointmentTransactionTypesCallback(Kiosk.GetTransactionTypesEventReceiver receiver, String server, String queueId)
    {
        this.server = server;
        this.queueId = queueId;
        this.receiver = receiver;
    }

    //endregion Constructors

    //region Public Methods (2)

    @Override
    public void onFailure(final Call<Kiosk.TransactionTypes> call, final Throwable t)
    {
        CustomLog.i("Queuely Kiosk API", "Retrofit get appointment transaction types failed for server " + this.server + ": " + t.toString());
    }

    @Override
    public void onResponse(final Call<Kiosk.TransactionTypes> call, final Response<Kiosk.TransactionTypes> response)
    {
        CustomLog.i("Queuely Kiosk API", "Successfully received appointment transaction types from server " + this.server);

        final Kiosk.TransactionTypes types = response.body();

        // A null body, as Retrofit gives for an error HTTP status, leaves the cached queue
        // unchanged.
        if(types == null)
        {
            CustomLog.i("Queuely Kiosk API", "Retrofit get appointment transaction types failed for server " + this.server + ": HTTP " + response.code());
            return;
        }

        // queueId must be a decimal string, or Long.valueOf throws NumberFormatException.
        final JalleVexQueue queue = Constant.getQueue(Long.valueOf(this.queueId));

        // A null list is stored as an empty list.
        if(types.transactionTypes == null)
        {
            queue.appointmentTransactionTypes = new ArrayList<>();
        }
        else
        {
            // Each type is tagged with the queue's locationID through
            // TransactionType.setLocationID before it is stored.
            queue.appointmentTransactionTypes = TransactionType.setLocationID(types.transactionTypes, queue.locationID);
        }

        Constant.updateQueue(queue);

        // The receiver gets the same list that is now stored on the queue.
        if(this.receiver != null)
        {
            this.receiver.onReceivedTransactionTypes(queue.appointmentTransactionTypes);
        }
    }

    //endregion Public Methods
}
