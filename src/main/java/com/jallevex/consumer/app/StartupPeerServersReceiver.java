/*
 * Passes the peer server set from a peer server lookup to Startup.getUserStatus, ignoring which
 * server replied.
 */
package com.jallevex.consumer.app;

import java.util.Set;

public final class StartupPeerServersReceiver implements PeerServers.EventReceiver {

    @Override
    public final void onReceivedPeerServers(String server, Set<String> peerServers) {
        Startup.getUserStatus(peerServers);
    }
}
