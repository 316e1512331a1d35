/*
 * Timer task that refreshes a queue list fragment. Type 0 casts the fragment to QueueFragment, and
 * any other type casts it to QueuedFragment; onRefresh is then called.
 */
package com.jallevex.consumer.app;

import androidx.fragment.app.Fragment;

import java.util.TimerTask;

public final class RefreshTimerTask extends TimerTask {
    public final int type;
    public final Fragment fragment;

    public RefreshTimerTask(final int type, final Fragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // run executes on the Timer's own thread, not the main thread. A fragment that does not
        // match its type throws ClassCastException.
        switch (type) {
            case 0:
                CustomLog.i("JalleVex QueueFragment", "Queues refreshing (timer, next in 60000 ms)");
                ((QueueFragment)fragment).onRefresh();
                break;
            default:
                CustomLog.i("JalleVex QueuedFragment", "Queue refreshing (timer, next in 60000 ms)");
                ((QueuedFragment)fragment).onRefresh();
                break;
        }

    }
}
