/*
 * When a Wssid value arrives, requests a consumer session id for that server using the stored
 * telephone number, wrapping itself in ConsumerSessionIdReceiver.
 */
package com.jallevex.consumer.app;

public final class SessionIdWssidReceiver implements Wssid.EventReceiver {
    public final QueueStatusForecastCallback waitTimeCallback;

    public SessionIdWssidReceiver(final QueueStatusForecastCallback waitTimeCallback) {
        this.waitTimeCallback = waitTimeCallback;
    }

    @Override
    public void onReceivedWSSID(final String server, final String wssid) {
        Kiosk.getConsumerSessionID(new ConsumerSessionIdReceiver(this), server, wssid, Constant._strTelephoneNumber);
    }
}
