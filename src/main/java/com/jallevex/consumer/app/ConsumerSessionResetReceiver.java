package com.jallevex.consumer.app;

import com.jallevex.consumer.app.ws.WebSocket;

/**
 * Pushes a new consumer session ID to every open web socket.
 */
public final class ConsumerSessionResetReceiver implements Kiosk.GetConsumerSessionIDReceiver {
    @Override
    public final void OnReceivedConsumerSessionId(String sessionId, String ticketId, String hmacKey) {
        if (sessionId != null) {
            CustomLog.i("JalleVex NetworkReceiver", "Received consumer session ID, resetting web sockets");
            // Every socket in the shared registry is reset with the same ID. A null ID leaves them
            // all untouched.
            for (final WebSocket ws : WebSocket.webSockets.values()) {
                ws.reset(sessionId);
            }
        } else {
            CustomLog.e("JalleVex NetworkReceiver", "Consumer Session ID Error");
        }
    }
}
