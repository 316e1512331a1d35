package com.jallevex.consumer.app;

public final class ConsumerSessionWssidRetryListener implements Wssid.EventReceiver {

    public final PushBackCallback callback;

    public ConsumerSessionWssidRetryListener(PushBackCallback _callback) {
        callback = _callback;
    }

    /**
     * After a fresh WSSID arrives, requests a new consumer session on that server with the stored
     * phone number.
     */
    @Override
    public final void onReceivedWSSID(String wssid, String server) {
        Kiosk.getConsumerSessionID(new PushBackSessionCallback(this, server), wssid, server, Constant._strTelephoneNumber);
    }

}
