package com.jallevex.consumer.app.ws;

/**
 * Hands one message of a server's web socket to the shared receivers, on the thread it is posted to.
 */
public final class WebSocketMessageRunnable implements Runnable {
    public final String server;
    public final String text;

    public WebSocketMessageRunnable(String server, String text) {
        this.server = server;
        this.text = text;
    }

    @Override
    public void run() {
        ProcessEvent.process(server, text, WebSocket.eventReceivers);
    }
}
