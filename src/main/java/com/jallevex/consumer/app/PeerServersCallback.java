/*
 * Handles one server's reply to a peer servers request and tracks progress across all requests
 * through shared maps in PeerServers. Success or failure marks this server as answered in
 * requestedPeerServers. A good reply adds newly seen servers to pendingPeerServers and reports
 * them to the receiver. After each reply, once every requested server is marked answered, the peer
 * list is persisted.
 */
package com.jallevex.consumer.app;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PeerServersCallback implements  Callback<PeerServers.PeerServersList> {

    public final String serverUrl;
    public final PeerServers.EventReceiver receiver;

    public PeerServersCallback(String serverUrl, PeerServers.EventReceiver receiver) {
        this.serverUrl = serverUrl;
        this.receiver = receiver;
    }

    @Override
    public void onFailure(Call<PeerServers.PeerServersList> call, Throwable t) {
        // Update request status
        PeerServers.requestedPeerServers.put(serverUrl, true);
        CustomLog.e("JalleVex PeerServers", "Retrofit peer servers retrieve failed: " + t);

        // When all peer servers have been fetched, persist them
        if (PeerServers.requestedPeerServers.size() > 0) {
            // Counts true values and compares that with the map size, so nothing is saved while
            // any entry is false. For example, three requests with two answered gives 2 != 3, and
            // nothing is saved yet.
            boolean all = Collections.frequency(PeerServers.requestedPeerServers.values(), true) == PeerServers.requestedPeerServers.size();
            if (all) {
                PeerServers.persistPeerServers();
            }
        }
    }

    @Override
    public void onResponse(Call<PeerServers.PeerServersList> call, Response<PeerServers.PeerServersList> response) {
        CustomLog.i("JalleVex PeerServers", "Successfully retrieved peer servers from " + serverUrl);

        // This is marked before the status is checked, so an error status still counts as answered
        // and doesn't hold back persistence.
        PeerServers.requestedPeerServers.put(serverUrl, true);

        if (response.isSuccessful()) {
            // Get the peer servers from the response
            List<String> servers = response.body().list != null ? response.body().list : Collections.<String>emptyList();
            final Set<String> strings = new HashSet<>();
            // Only servers not already pending are kept, and the set drops repeats within the
            // reply. The receiver gets just these new ones, which may be an empty set.
            for (String s : servers) {
                // Only add the server strings which aren't already in the list
                if (!PeerServers.pendingPeerServers.containsKey(s)) {
                    strings.add(s);
                }
            }
            if (!strings.isEmpty()) {
                // Add all servers to the list of pending servers
                for (String s : strings) {
                    PeerServers.pendingPeerServers.put(s, new PeerServer(s));
                }
            }

            // Invoke the event receiver
            receiver.onReceivedPeerServers(serverUrl, strings);
        } else {
            CustomLog.e("JalleVex PeerServers", "Peer servers call unsuccessful: " + response.code());
        }

        // When all peer servers have been fetched, persist them
        if (PeerServers.requestedPeerServers.size() > 0) {
            boolean all = Collections.frequency(PeerServers.requestedPeerServers.values(), true) == PeerServers.requestedPeerServers.size();
            if (all) {
                PeerServers.persistPeerServers();
            }
        }
    }
}
