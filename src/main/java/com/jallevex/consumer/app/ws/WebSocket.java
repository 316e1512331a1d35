package com.jallevex.consumer.app.ws;

import com.jallevex.consumer.app.AppointmentService;
import com.jallevex.consumer.app.Constant;
import com.jallevex.consumer.app.CustomLog;
import com.jallevex.consumer.app.Kiosk;
import com.jallevex.consumer.app.JalleVexApplication;
import com.jallevex.consumer.app.JalleVexLocation;
import com.jallevex.consumer.app.JalleVexQueue;
import com.jallevex.consumer.app.JalleVexUser;
import com.jallevex.consumer.app.Wssid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import security.WebSocketHostnameVerifier;

/**
 * Keeps one instance per server in webSockets. Opening is chained through callbacks: get the
 * WSSID, then the consumer session ID, then connect.
 */
public class WebSocket implements Kiosk.GetConsumerSessionIDReceiver, Wssid.EventReceiver {
    public static final String TAG = "WebSocket";

    /**
     * Keyed by the same server string that instance() and removeUnusedWebsockets() use.
     */
    public static Map<String, WebSocket> webSockets = new HashMap<>();

    public enum WebSocketStatus {
        OPENING,
        OPEN,
        CLOSING,
        CLOSED,
        FAILURE
    }

    public final String server;
    public final String url;
    public WebSocketStatus status;
    public okhttp3.WebSocket socket;
    public String consumerSessionId;
    /**
     * Static, so every instance shares it. add/removeEventReceiver change which receivers get
     * events from all servers.
     */
    public static final ArrayList<WebSocketEventReceiver> eventReceivers = new ArrayList<>();

    /**
     * Returns null only when no entry exists for the server and the phone number is null.
     */
    public static WebSocket instance(String server) {
        WebSocket webSocket = webSockets.get(server);
        if (webSocket == null) {
            if (Constant._strTelephoneNumber != null) {
                webSocket = new WebSocket(server);
                webSockets.put(server, webSocket);
            } else {
                CustomLog.e(TAG, "No phone number, can't start a new consumer web socket for server " + server);
            }
        } else {
            // CLOSING, CLOSED and FAILURE all get a fresh instance. Nothing is closed here; the
            // fresh instance replaces the old one in the map.
            if (webSocket.status != WebSocketStatus.OPENING && webSocket.status != WebSocketStatus.OPEN) {
                // replace dead websocket with a new one
                webSocket = new WebSocket(server);
                webSockets.put(server, webSocket);
            }
        }
        return webSocket;
    }

    public static void removeUnusedWebsockets()
    {
        // The set of servers that should be monitored by websockets
        Set<String> websocketServerNames = new HashSet<>();

        // add the servers for all the people's appointments
        for (AppointmentService.Appointment appointment : JalleVexUser.getAppointments()) {
            websocketServerNames.add(appointment.server);
        }

        // add the servers for all the queues that they are 'inside' of to the list
        // and also keep the list of queues for later use.

        Set<String> keptServers = new HashSet<>(websocketServerNames);
        List<Long> userQueueList = JalleVexUser.getUserQueueList();

        for (Long queueId : userQueueList) {
            websocketServerNames.add(Constant.getQueueIdServer(queueId));
        }

        // remove the servers of queues whose location forces
        // background sms notifications
        Set<String> forcedServers = new HashSet<>();
        for (Long queueId : userQueueList) {
            JalleVexQueue jallevexQueue = Constant.getQueue(queueId);
            boolean forced = false;

            if (jallevexQueue != null) {
                JalleVexLocation jallevexLocation = Constant.getLocation(jallevexQueue.locationID);

                if (jallevexLocation != null) {
                    String bStr = jallevexLocation.getMessage("androidForceBackgroundSMS", false);
                    // Only the text "true", in any case, forces SMS. A missing message keeps the
                    // server.
                    if (bStr != null && bStr.equalsIgnoreCase("true")) {
                        // Collected here and dropped below only when no appointment or other
                        // queue still uses it.
                        forcedServers.add(jallevexQueue.server);
                        forced = true;
                    }
                }
            }
            if (!forced) {
                keptServers.add(Constant.getQueueIdServer(queueId));
            }
        }
        forcedServers.removeAll(keptServers);
        websocketServerNames.removeAll(forcedServers);

        // Terminate any web socket that is no longer required based
        // on the list of server names that we just put together.

        Iterator<Map.Entry<String, WebSocket>> iterator = webSockets.entrySet().iterator();
        // Removing through the iterator avoids a ConcurrentModificationException while walking the
        // map.
        while (iterator.hasNext()) {
            Map.Entry<String, WebSocket> e = iterator.next();
            String server = e.getKey();

            if (!websocketServerNames.contains(server)) {
                CustomLog.i(TAG, "Removing web socket from server " + server + " because it is not in use");

                WebSocket webSocket = e.getValue();
                // 1000 is the normal-closure code. Sockets still waiting on their WSSID or session
                // ID have no socket yet and are only dropped from the map.
                if (webSocket.socket != null && webSocket.status != WebSocketStatus.CLOSING && webSocket.status != WebSocketStatus.CLOSED) {
                    webSocket.socket.close(1000, "CLOSE_NORMAL");
                }
                iterator.remove();
            }
        }
    }

    public static void addEventReceiver(WebSocketEventReceiver webSocketEventReceiver) {
        // Duplicates are ignored.
        if (!eventReceivers.contains(webSocketEventReceiver)) {
            eventReceivers.add(webSocketEventReceiver);
        }
    }

    public static void removeEventReceiver(WebSocketEventReceiver webSocketEventReceiver) {
        eventReceivers.remove(webSocketEventReceiver);
    }


    public WebSocket(String server) {
        this.status = WebSocketStatus.OPENING;
        this.server = server;
        // The server string is used as-is with ":843" appended. It must already carry a scheme
        // that the OkHttp Request builder accepts.
        this.url = server + ":843";

        String wssid = Constant._mapServerHostnameToWSSID.get(server);
        this.consumerSessionId = Constant.mapServerHostnameToSessionID.get(server);

        // If we don't have the WSSID, get the WSSID, then get the ConsumerSessionID, then open the web socket
        if (wssid == null) {
            // The constructor returns while status is still OPENING, so instance() will not start
            // a second socket for this server while the lookups run.
            Wssid.getWSSID_Retrofit_Async(this, server);

            return;
        }

        // If we already have the WSSID, but don't have the ConsumerSessionID, get the ConsumerSessionID, then open the web socket
        if (consumerSessionId == null) {	// Get Consumer SessionID
            Kiosk.getConsumerSessionID(this, server, wssid, Constant._strTelephoneNumber);
            return;
        }

        connect();
    }

    @Override
    public void OnReceivedConsumerSessionId(String consumerSessionId, String server, String errorString) {
        CustomLog.i(TAG, "Received consumer session Id, starting websocket");

        if (consumerSessionId == null) {
            CustomLog.e(TAG, "Consumer Session ID error");
            // FAILURE lets the next instance() call replace this object.
            status = WebSocketStatus.FAILURE;

            JalleVexApplication.logException(new Exception("Null consumer session Id from: " + server));

            return;
        }
        this.consumerSessionId = consumerSessionId;
        connect();
    }

    public void reset(String consumerSessionId) {
        CustomLog.i(TAG, "Resetting the websocket since the consumer session Id has changed");

        // The new ID is stored before connect() so the later steps see it.
        this.consumerSessionId = consumerSessionId;

        // close the current websocket if any
        if (socket != null && status != WebSocketStatus.CLOSING && status != WebSocketStatus.CLOSED) {
            socket.close(1000, "CLOSE_NORMAL");
        }

        connect();
    }

    /**
     * Each call builds a new client and socket. Only the two TLS specs are allowed, so a
     * plain-text ws URL cannot connect.
     */
    public final void connect() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        WebSocketHostnameVerifier hostnameVerifier = new WebSocketHostnameVerifier();
        OkHttpClient client = builder
                .connectionSpecs(
                        Arrays.asList(
                                ConnectionSpec.MODERN_TLS,
                                ConnectionSpec.COMPATIBLE_TLS))
                .hostnameVerifier(hostnameVerifier)
                .build();

        Request request = new Request.Builder().url(url).build();
        WebSocketListener listener = new WebSocketListener(this);
        // Connection happens asynchronously. Status stays unchanged until the listener's callbacks
        // update it.
        this.socket = client.newWebSocket(request, listener);
    }

    @Override
    public void onReceivedWSSID(String error, String wssid) {
        CustomLog.i(TAG, "Received WSSID, getting consumer session Id");
        Kiosk.getConsumerSessionID(this, server, wssid, Constant._strTelephoneNumber);
    }
}
