/*
 * Starts background work at launch: a WSSID request to each cached peer server, feature-flag
 * requests to two services with null arguments, then a fetch of the peer server list.
 */
package com.jallevex.consumer.app;

import android.content.Context;

import java.util.Set;

public class Startup {
    public static final String TAG = "Startup";

    public static void getFeatureFlags() {
        // The callbacks store the flags in Constant's flag sets.
        RecommendService.getFeatureFlags(null);
        LocatorService.getFeatureFlags(null);
    }

    public static void getUserStatus(Set<String> peerServers) {
        // With no telephone number, or an empty peer set, no WSSID request is sent.
        if (Constant._strTelephoneNumber != null) {
            for (String peer : peerServers) {
                Wssid.getWSSID_Retrofit_Async(new StartupWssidReceiver(peer), peer);
            }
        }
    }

    public static void start(Context context) {
        getUserStatus(PeerServers.getCachedPeerServers(context));
        getFeatureFlags();
        PeerServers.getPeerServers(new StartupPeerServersReceiver());
    }
}
