/*
 * Receives a server's appointment list, tags each appointment with that server's URL, records them
 * for the user and forwards them to the receiver. A network failure passes the error text to the
 * error callback.
 */
package com.jallevex.consumer.app;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RetrieveAppointmentsCallback implements Callback<AppointmentService.AppointmentList> {
    public final String serverUrl;
    public final AppointmentService.RetrieveAppointmentsEventReceiver receiver;

    public RetrieveAppointmentsCallback(String serverUrl, AppointmentService.RetrieveAppointmentsEventReceiver receiver) {
        this.serverUrl = serverUrl;
        this.receiver = receiver;
    }

    @Override
    public void onFailure(Call<AppointmentService.AppointmentList> call, Throwable t) {
        CustomLog.e("AppointmentService", "Failed to retrieve appointments");
        if (receiver != null) {
            receiver.onReceivedAppointmentsError(serverUrl, t.toString());
        }
    }

    @Override
    public void onResponse(Call<AppointmentService.AppointmentList> call, Response<AppointmentService.AppointmentList> response) {
        CustomLog.i("AppointmentService", "Successfully retrieved appointments");

        // A missing body is reported through the success callback with an empty list, not through
        // the error callback.
        if (response.body() == null) {
            CustomLog.e("AppointmentService", "Failed to retrieve appointment response body");
            if (receiver != null) {
                receiver.onReceivedAppointments(serverUrl, new ArrayList<>());
            }
            return;
        }

        List<AppointmentService.Appointment> appointments = response.body().appointments;

        // Remember which server each appointment came from
        for (AppointmentService.Appointment a : appointments) {
            // Each appointment is tagged before the list is recorded and passed on, so both the
            // user's records and the receiver get appointments already tied to this server.
            a.server = serverUrl;
        }

        JalleVexUser.addUserAppointments(appointments, serverUrl);

        if (receiver != null) {
            receiver.onReceivedAppointments(serverUrl, appointments);
        }
    }
}
