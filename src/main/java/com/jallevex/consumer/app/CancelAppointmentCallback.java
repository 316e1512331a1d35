/*
 * Turns the result of a cancel-appointment request into one call on the receiver, with the
 * appointment id and an error message that is null on success. A network failure, a missing body
 * and a body naming a root cause each give a non-null message. A null receiver means only logging
 * happens.
 */
package com.jallevex.consumer.app;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CancelAppointmentCallback implements Callback<AppointmentService.CanceledAppointment> {

    public final AppointmentService.CancelAppointmentEventReceiver receiver;
    public final String appointmentId;

    public CancelAppointmentCallback(AppointmentService.CancelAppointmentEventReceiver receiver, String appointmentId) {
        this.receiver = receiver;
        this.appointmentId = appointmentId;
    }

    @Override
    public final void onFailure(Call<AppointmentService.CanceledAppointment> call, Throwable error) {
        CustomLog.e("AppointmentService", "Failed to cancel appointment " + error.toString());
        if (receiver != null) {
            receiver.onCanceledAppointment(appointmentId, error.toString());
        }
    }

    @Override
    public final void onResponse(Call<AppointmentService.CanceledAppointment> call, Response<AppointmentService.CanceledAppointment> response) {
        // body() is null for an unsuccessful status or an absent body, so that case falls to the
        // raw response description.
        AppointmentService.CanceledAppointment canceledAppointment = response.body();
        String errorMessage = null;
        if (canceledAppointment != null) {
            // A parsed body with no rootCauseType is the only success path, and errorMessage stays
            // null there.
            if (canceledAppointment.rootCauseType == null) {
                CustomLog.i("AppointmentService", "Successfully canceled appointment");
            } else {
                CustomLog.e("AppointmentService", "Failed to cancel appointment");
                errorMessage = canceledAppointment.rootCauseType;
            }
        } else {
            errorMessage = response.raw().toString();
            CustomLog.e("AppointmentService", "Failed to cancel appointment with error: " + errorMessage);
        }

        // Reached on every path through onResponse, so the receiver is told exactly once per
        // response.
        if (receiver != null) {
            receiver.onCanceledAppointment(appointmentId, errorMessage);
        }
    }
}
