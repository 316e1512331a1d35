/*
 * After queues arrive, reloads the summon fragment's queue and then refreshes its location,
 * ignoring the list passed in.
 */
package com.jallevex.consumer.app;

import java.util.List;

public final  class SummonQueuesReceiver implements Kiosk.GetQueuesEventReceiver {

    public final SummonFragment summonFragment;

    public SummonQueuesReceiver(SummonFragment summonFragment) {
        this.summonFragment = summonFragment;
    }

    @Override
    public void onQueuesReceived(List queues) {
        summonFragment.loadQueue();
        summonFragment.refreshLocation();
    }
}
