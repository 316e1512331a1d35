package com.jallevex.consumer.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Static peer server state shared app-wide: the current servers, a pending set being gathered, and
 * the servers asked for their peers.
 */
public class PeerServers {

    //
    // Constants
    //

    /** LOG_TAG */
    public static final String TAG = "Waitline PeerServers";

    //
    // Members
    //

    // Map of the server to peer server objects
    public static final HashMap peerServersByUrl = new HashMap();
    // Peer servers waiting to be persisted
    public static final HashMap pendingPeerServers = new HashMap();
    // Servers asked for their peer servers
    public static final HashMap requestedPeerServers = new HashMap();



    //
    // Xml data objects
    //

    @Root
    public static class PeerServersList {
        @ElementList(entry = "_peerServers", inline = true, required = false, empty = false)
        List<String> list;
    }

    /**
     * Saves the pending peer servers and makes them the current peer servers.
     */
    public static void persistPeerServers() {
        // Pending servers replace both the stored set and the in-memory map. With no pending
        // servers both become empty, and getCachedPeerServers then falls back to the defaults.
        SharedPreferences.Editor preferences = JalleVexApplication.getContext().getSharedPreferences("shared_preferences.dat", Context.MODE_PRIVATE).edit();

        preferences.remove("peer_servers");

        // save peer servers returned from this call
        preferences.putStringSet("peer_servers", pendingPeerServers.keySet());
        // commit writes synchronously, so the set is stored before the in-memory map changes.
        preferences.commit();

        peerServersByUrl.clear();
        for (Object element: pendingPeerServers.keySet()){
            String server = (String)element;
            peerServersByUrl.put(server, pendingPeerServers.get(server));
        }

        pendingPeerServers.clear();
    }

    public static void clearAskedForLocations(){
        for (Object element: peerServersByUrl.values()){
            PeerServer peerServer = (PeerServer)element;
            peerServer.setAskedForNearbyLocations(false);
        }
    }

    /**
     * Lookup order is this run's map, then the stored set, then the build defaults. A filled map
     * returns its live key set, so later changes to the map show through.
     */
    public static Set<String> getCachedPeerServers(Context context)
    {

        // get the previously cached peer servers from this execution
        if(!peerServersByUrl.keySet().isEmpty()){
            return peerServersByUrl.keySet();
        }

        // or from last execution
        SharedPreferences prefs = context.getSharedPreferences("shared_preferences.dat", Context.MODE_PRIVATE);
        Set<String> peerServers = prefs.getStringSet("peer_servers", null);
        if (peerServers == null || peerServers.isEmpty()) // null check required for the first access
        {
            // no locally cached peer servers so initialize with the default peer servers
            peerServers = new HashSet(Arrays.asList(BuildConfig.DEFAULT_PEER_SERVERS));
        }

        // create a peer server objects for each peer server
        for (Object element: peerServers){
            String server = (String)element;
            peerServersByUrl.put(server, new PeerServer(server));
        }

        return peerServers;
    }

    public static PeerServer getPeerServer(String server){

        return (PeerServer)peerServersByUrl.get(server);
    }

    /**
     * Always starts from the build defaults and clears earlier request and pending state. With a
     * null receiver no request is sent and the defaults are simply returned.
     */
    public static Set<String> getPeerServers(EventReceiver eventReceiver)
    {

        Set<String> peerServers = new HashSet(Arrays.asList(BuildConfig.DEFAULT_PEER_SERVERS));
        requestedPeerServers.clear();
        pendingPeerServers.clear();

        // for each server in this deployment
        for(Object element: peerServers)
        {
            String server = (String)element;

            // Blank default entries are skipped.
            if (server == null || server.isEmpty()) {
                continue;
            }

            // call the service for this server
            if (eventReceiver != null) {
                // Marked false as each request goes out.
                requestedPeerServers.put(server, Boolean.valueOf(false));
                Kiosk.getJalleVexAPI(server).getPeerServers("merchant.waitline.example")
                        .enqueue(new PeerServersCallback(server, eventReceiver));
            }
        }

        return peerServers;
    }

    public interface EventReceiver {
        void onReceivedPeerServers(String server, Set<String> servers);
    }

}
