/*
 * When a WSSID arrives for a server, requests a consumer session ID for the stored telephone
 * number, with the reply going to a ConsumerSessionResetReceiver.
 */
package com.jallevex.consumer.app;

public final  class NetworkWssidReceiver implements Wssid.EventReceiver {
    /**
     * Get consumer session id
     */
    @Override
    public void onReceivedWSSID(String serverUrl, String strWSSID) {
        CustomLog.i("JalleVex NetworkReceiver", "Received WSSID, getting consumer session ID");
        Kiosk.getConsumerSessionID(new ConsumerSessionResetReceiver(), serverUrl, strWSSID, Constant._strTelephoneNumber);
    }
}
