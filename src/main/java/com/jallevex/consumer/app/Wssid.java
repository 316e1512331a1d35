package com.jallevex.consumer.app;

// Requests the WSSID from a JalleVex server
public class Wssid {
    public static final String TAG = "JalleVex WSSID";

    // Receives the WSSID fetched from a server
    public interface EventReceiver {
        void onReceivedWSSID(String server, String wssid);
    }


    // asynchronously requests a WSSID from the server using retrofit
    public static void getWSSID_Retrofit_Async(EventReceiver listener, final String server) {
        // Returns at once. WssidCallback later hands the server and the fetched WSSID to the
        // listener.
        Kiosk.getJalleVexAPI(server).getWSSIDfromCallback().enqueue(new WssidCallback(listener, server));
    }
}
