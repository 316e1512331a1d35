package com.jallevex.consumer.app;

import com.jallevex.consumer.app.ws.WebSocket;

/**
 * Pushes a server's new consumer session ID to that server's web socket.
 */
public final class ConsumerSessionResetReceiver implements Kiosk.GetConsumerSessionIDReceiver {
    @Override
    public final void OnReceivedConsumerSessionId(String sessionId, String server, String hmacKey) {
        if (sessionId != null) {
            CustomLog.i("JalleVex NetworkReceiver", "Received consumer session ID, resetting web sockets");
            // Each server has its own session ID, so only that server's socket is reset. A null ID
            // leaves it untouched.
            for (final WebSocket ws : WebSocket.webSockets.values()) {
                if (ws.server.equals(server)) {
                    ws.reset(sessionId);
                }
            }
        } else {
            CustomLog.e("JalleVex NetworkReceiver", "Consumer Session ID Error");
        }
    }
}
