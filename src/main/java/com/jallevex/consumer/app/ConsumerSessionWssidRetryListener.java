/*
 * When a new WSSID arrives after a pushback hit a WSSID error, requests a consumer session id from
 * that server with the new WSSID and the stored phone number.
 */
package com.jallevex.consumer.app;

public final class ConsumerSessionWssidRetryListener implements Wssid.EventReceiver {

    public final PushBackCallback callback;

    public ConsumerSessionWssidRetryListener(PushBackCallback _callback) {
        callback = _callback;
    }

    @Override
    public final void onReceivedWSSID(String server, String wssid) {
        Kiosk.getConsumerSessionID(new PushBackSessionCallback(this, wssid), server, wssid, Constant._strTelephoneNumber);
    }

}
