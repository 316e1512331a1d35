/*
 * Turns a received WSSID into a consumer session ID request for the stored telephone number. The
 * reply goes to a ConsumerSessionTicketReceiver given this receiver, and with it the host, along
 * with the WSSID.
 */
package com.jallevex.consumer.app;

public final class WssidSessionReceiver implements Wssid.EventReceiver {

    public final TicketConfirmCallback host;

    public WssidSessionReceiver(TicketConfirmCallback host) {
        this.host = host;
    }


    @Override
    public void onReceivedWSSID(final String serverUrl, final String strWSSID) {
        String strTelephoneNumber = Constant._strTelephoneNumber;
        // API call to get consumer session ID
        Kiosk.getConsumerSessionID(new ConsumerSessionTicketReceiver(this,strWSSID), serverUrl, strWSSID, strTelephoneNumber);
    }

}
