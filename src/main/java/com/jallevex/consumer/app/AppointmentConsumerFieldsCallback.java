/*
 * Handles the reply to a consumer-fields request made for a location's appointments. A usable body
 * is cached on the stored location as its appointment fields and then passed to the receiver. A
 * missing body, a body with a non-empty rootCauseType, or a transport failure all report null
 * instead.
 */
package com.jallevex.consumer.app;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AppointmentConsumerFieldsCallback implements Callback<Kiosk.ConsumerFields>
{
    /**
     * Key for the location to update in the local store; fixed at construction.
     */
    public final long locationId;

    public final Kiosk.ConsumerFieldsEventReceiver receiver;

    public AppointmentConsumerFieldsCallback(final long locationId, final Kiosk.ConsumerFieldsEventReceiver receiver)
    {
        this.locationId = locationId;
        this.receiver = receiver;
    }

    @Override
    public void onResponse(
            final Call<Kiosk.ConsumerFields> call, final Response<Kiosk.ConsumerFields> response)
    {
        final Kiosk.ConsumerFields consumerFields = response.body();

        // A non-empty rootCauseType marks an error reply even when a body was parsed. A null or
        // empty one counts as success.
        if ((consumerFields == null) || (consumerFields.rootCauseType != null && !consumerFields.rootCauseType.isEmpty()))
        {
            if (this.receiver != null)
            {
                this.receiver.consumerFields(null);
            }
        } else {
            // Only a location already in the local store is updated. An unknown id skips the
            // caching step, but the receiver still gets the fields.
            JalleVexLocation localStored = Constant.getLocation(Long.valueOf(this.locationId));
            if (localStored != null)
            {
                localStored.appointmentConsumerFields = consumerFields.fields;
                Constant.updateLocation(localStored);
            }
            if (this.receiver != null)
            {
                this.receiver.consumerFields(consumerFields.fields);
            }
        }
    }

    @Override
    public void onFailure(final Call<Kiosk.ConsumerFields> call, final Throwable t)
    {
        // To the receiver, a failure looks the same as an error reply: both deliver null.
        if (this.receiver != null)
        {
            this.receiver.consumerFields(null);
        }
    }
}
