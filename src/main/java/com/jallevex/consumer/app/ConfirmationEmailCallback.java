/*
 * Reports the result of a request for an appointment confirmation email. Only an HTTP 200 reply
 * passes the stored confirmation id on to the receiver. Other statuses and network failures are
 * only logged.
 */
package com.jallevex.consumer.app;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ConfirmationEmailCallback implements Callback
{
    public final AppointmentService.ConfirmationEmailReceiver receiver;

    public final String confirmationId;

    public ConfirmationEmailCallback(final AppointmentService.ConfirmationEmailReceiver receiver, final String confirmationId)
    {
        this.receiver = receiver;
        this.confirmationId = confirmationId;
    }

    @Override
    public void onResponse(Call call, Response response)
    {
        // This success line is logged for every reply, including the non-200 ones rejected just
        // below.
        CustomLog.i("AppointmentService", "Successfully got confirmation email");
        // A non-200 status is logged and the receiver is not called.
        if(response.code() != 200)
        {
            CustomLog.e("AppointmentService", "Appointment confirmation email error");
            return;
        }
        if(this.receiver != null)
        {
            this.receiver.confirmation(this.confirmationId);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t)
    {
        // The receiver is not called on a network failure, so anything waiting on it gets no
        // callback.
        CustomLog.e("AppointmentService", "Error confirmation email: " + t.toString());
    }
}
