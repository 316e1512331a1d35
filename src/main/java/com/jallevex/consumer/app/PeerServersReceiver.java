/*
 * Once the peer server set arrives, starts the user status lookup over those global names. The
 * reason argument is ignored.
 */
package com.jallevex.consumer.app;

import androidx.annotation.Nullable;

import java.util.Set;

public final class PeerServersReceiver implements PeerServers.EventReceiver {

  @Override
  public void onReceivedPeerServers(@Nullable String reason, @Nullable Set globalNames) {
    Startup.getUserStatus(globalNames);
  }
}
