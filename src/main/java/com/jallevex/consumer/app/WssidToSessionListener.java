package com.jallevex.consumer.app;

public final class WssidToSessionListener implements Wssid.EventReceiver {
    public final ForecastWaitTimeCallback callback;

    public WssidToSessionListener(final ForecastWaitTimeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceivedWSSID(final String host, final String wssid) {
        // The WSSID is null if retrieval failed. It is forwarded with the global telephone number.
        Kiosk.getConsumerSessionID(new ConsumerSessionIdForwarder(this), host, wssid,
                Constant._strTelephoneNumber);
    }
}
