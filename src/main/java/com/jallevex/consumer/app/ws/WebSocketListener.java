/*
 * Bridges OkHttp's socket callbacks to one WebSocket wrapper, keeping its status in step with the
 * connection so WebSocket can decide whether to reuse, close or replace it. On open it sends three
 * lines in a fixed order: the module line, the AU authentication line and the PAGE line with the
 * security GUID. Incoming text is handed, with the wrapper's server, to WebSocketMessageRunnable
 * on the main looper.
 */
package com.jallevex.consumer.app.ws;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.jallevex.consumer.app.Constant;
import com.jallevex.consumer.app.CustomLog;

import okhttp3.Response;

public class WebSocketListener extends okhttp3.WebSocketListener {

    private final String TAG = "WebSocketListener";
    public final WebSocket webSocket;

    public WebSocketListener(WebSocket webSocket) {
        this.webSocket = webSocket;
    }

    @Override
    public void onOpen(okhttp3.WebSocket webSocket, Response response) {
        CustomLog.i(TAG, "OkHttp WebSocket onOpen");
        // While the status is OPENING or OPEN, WebSocket.instance returns this wrapper; any other
        // status makes it build a replacement.
        this.webSocket.status = WebSocket.WebSocketStatus.OPEN;
        CustomLog.i(WebSocket.TAG, "Websocket send: Module: ConsumerEventModule");
        this.webSocket.socket.send("Module: ConsumerEventModule");
        
        // Authenticate with the consumer session Id and the digits of the phone number
        String au = "AU: " + Constant.mapServerHostnameToSessionID.get(this.webSocket.server) + ":" + Constant._strTelephoneNumber.replaceAll("\\D+", "");
        CustomLog.i(WebSocket.TAG, "Websocket send: AU");
        this.webSocket.socket.send(au);
        
        String page = "PAGE: " + Constant.getSecurityGUID();
        CustomLog.i(WebSocket.TAG, "Websocket send: " + page);
        this.webSocket.socket.send(page);
    }

    @Override
    public void onMessage(okhttp3.WebSocket webSocket, String text) {
        CustomLog.i(TAG, "OkHttp WebSocket onMessage: " + text);

        // Every message is tagged with this socket's server before dispatch. The receivers touch
        // views, so events are processed on the main thread.
        new Handler(Looper.getMainLooper()).post(new WebSocketMessageRunnable(this.webSocket.server, text));
    }

    @Override
    public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
        CustomLog.i(TAG, "OkHttp WebSocket onClosing: " + reason);
        // Once the status is CLOSING or CLOSED, reset and removeUnusedWebsockets no longer call
        // close on this socket.
        this.webSocket.status = WebSocket.WebSocketStatus.CLOSING;
    }

    @Override
    public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
        CustomLog.i(TAG, "OkHttp WebSocket onClosed: " + reason);
        this.webSocket.status = WebSocket.WebSocketStatus.CLOSED;
    }

    @Override
    public void onFailure(okhttp3.WebSocket webSocket, Throwable t, @Nullable Response response) {
        CustomLog.e(TAG, "OkHttp WebSocket onFailure: " + t);
        // FAILURE makes the next WebSocket.instance call for this server open a fresh socket.
        this.webSocket.status = WebSocket.WebSocketStatus.FAILURE;
    }
}
