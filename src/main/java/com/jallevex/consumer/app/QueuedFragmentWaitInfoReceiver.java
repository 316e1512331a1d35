/*
 * Links a queue wait-info request to the queued screen: on success it ignores the returned list
 * and has the fragment refresh its queue display, and on error it only logs the message.
 */
package com.jallevex.consumer.app;

import java.util.List;

public final class QueuedFragmentWaitInfoReceiver implements Kiosk.GetQueueWaitInfoReceiver {

    public final QueuedFragment fragment;

    public QueuedFragmentWaitInfoReceiver(QueuedFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public final void onQueueWaitInfoError(String s) {
        CustomLog.e("JalleVex Main Activity", (new StringBuilder()).append("Couldn't update queue wait info from onPeopleInFrontOfMeUpdated: ").append(s).toString());
    }

    @Override
    public final void onReceivedQueueWaitInfo(List queues) {
        if (fragment != null) {
            fragment.refreshQueueInfo();
        }
    }

}
