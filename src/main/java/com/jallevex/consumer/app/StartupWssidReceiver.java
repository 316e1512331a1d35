/*
 * Continues startup for one server once its WSSID arrives. A non-null ID starts the consumer
 * session, occupied queue and appointment requests for that server, plus a nearby location
 * refresh. A null ID is logged and reported to Crashlytics.
 */
package com.jallevex.consumer.app;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class StartupWssidReceiver implements Wssid.EventReceiver {

    public final String serverUrl;

    public StartupWssidReceiver(String server) {
        this.serverUrl = server;
    }

    @Override
    public final void onReceivedWSSID(String server, String wssid) {
        if (wssid != null) {
            // Continue with the rest of the startup for this server
            Kiosk.getConsumerSessionID(null, server, wssid, Constant._strTelephoneNumber);
            Kiosk.getOccupiedQueues(null, server);
            AppointmentService.getAppointments(server, null);
            MainActivity.instance.getNearbyLocations(false);
        } else {
            // The log names the server given at construction, while the success path uses the
            // server passed in.
            CustomLog.e("Startup", "Null WSSID on server: " + this.serverUrl);
            FirebaseCrashlytics.getInstance().recordException(new Exception("Null WSSID"));
        }
    }
}
