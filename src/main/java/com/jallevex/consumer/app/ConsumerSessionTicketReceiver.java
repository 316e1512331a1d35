/*
 * Finishes confirming a ticket after a consumer session ID arrives. With a non-null ID it calls
 * Kiosk.confirmTicket_Retrofit_Async with the receiver and queue ID of the TicketConfirmCallback
 * reached through the session holder, the ticket ID argument and the stored ticket key. A null ID
 * is only logged.
 */
package com.jallevex.consumer.app;

public final class ConsumerSessionTicketReceiver implements Kiosk.GetConsumerSessionIDReceiver {
    public final WssidSessionReceiver sessionHolder;
    public final String ticketKey;

    public ConsumerSessionTicketReceiver(WssidSessionReceiver holder, String ticketKey) {
        this.sessionHolder = holder;
        this.ticketKey = ticketKey;
    }

    @Override
    public final void OnReceivedConsumerSessionId(String sessionId, String ticketId, String hmacKey) {
        if (sessionId != null) {
            TicketConfirmCallback holder = this.sessionHolder.host;
            Kiosk.confirmTicket_Retrofit_Async(holder.receiver, ticketId, this.ticketKey, holder.queueId, sessionId);
        } else {
            CustomLog.e("JalleVex Kiosk API", "Consumer Session ID Error");
        }
    }
}
