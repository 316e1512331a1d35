package com.jallevex.consumer.app;

import java.util.List;

public final class OccupiedQueuesBackListener implements Kiosk.GetOccupiedQueuesReceiver {

    public final QueuedFragment fragment;

    public OccupiedQueuesBackListener(QueuedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceivedOccupiedQueues(String server, List occupiedQueues) {
        // Goes back only when this queue is no longer occupied, the fragment is attached with an
        // activity and still on screen (a reply for a replaced screen would close the one above
        // it), and the app is not stopped.
        if (!occupiedQueues.contains(this.fragment.queue.id) &&
                !this.fragment.isDetached() && this.fragment.isVisible() &&
                this.fragment.getActivity() != null &&
                !MainActivity.isStopped) {
            this.fragment.getActivity().onBackPressed();
        }
    }
}
