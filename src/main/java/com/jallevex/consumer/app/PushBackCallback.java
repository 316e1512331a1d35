/*
 * Handles the Retrofit reply to a queue pushback request. A 200 reply with no root cause cancels
 * that queue's notifications and sends an analytics event, a WSSID error starts a new WSSID fetch,
 * and a max-pushback error becomes the error string. Every parsed reply adds the current time to
 * the queue's pushback history, then the receiver gets that error or null.
 */
package com.jallevex.consumer.app;

import android.text.format.Time;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PushBackCallback implements Callback {

    public final String queueId;
    public final String server;
    /**
     * Sent as the analytics event value on success, so it must be non-null then.
     */
    public final Integer pushBackCount;
    public final Kiosk.PushBackReceiver receiver;

    public PushBackCallback(String _queueId, String _server, Integer _pushBackCount, Kiosk.PushBackReceiver _receiver) {
        queueId = _queueId;
        server = _server;
        pushBackCount = _pushBackCount;
        receiver = _receiver;
    }

    /**
     * Transport failures skip the pushback history and give the receiver the throwable's text as
     * the error.
     */
    @Override
    public final void onFailure(Call call, Throwable t) {
        CustomLog.i("JalleVex Kiosk API", (new StringBuilder()).append("Retrofit couldn't push back queue ").append(queueId).append(" on server ").append(server).append(": ").append(t.toString()).toString());
        if (receiver != null) {
            receiver.onPushedBack(t.toString());
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        String error = null;
        Kiosk.PushBackResponse res = (Kiosk.PushBackResponse)response.body();
        // All three checks are needed: a 200 with a root cause, or a missing body, does not count
        // as success.
        if (response.code() == 200 && res != null && res.rootCauseType == null) {
            CustomLog.i("JalleVex Kiosk API", (new StringBuilder()).append("Successfully pushed back on queue ").append(queueId).append(" on server ").append(server).toString());
            Constant.cancelNotificationsForQueue(Long.valueOf(queueId));
            if (queueId != null) {
                JalleVexApplication.sendEvent("Pushback", queueId, pushBackCount.intValue());
            }
        } else if (res != null && "WSSIDException".equals(res.rootCauseType)) {
            Wssid.getWSSID_Retrofit_Async(new ConsumerSessionWssidRetryListener(this), server);
        } else if (res != null && "MaxPushBacksException".equals(res.rootCauseType)) {
            CustomLog.i("JalleVex Kiosk API", "Max pushback exception!");
            error = "MaxPushBacksException";
        } else {
            CustomLog.e("JalleVex Kiosk API", (new StringBuilder()).append("Possible error pushing back on queue ").append(queueId).append(" on server ").append(server).toString());
        }
        // Runs for every reply, success or not, so the WSSID case also records a pushback time;
        // the queue must be in the store.
        JalleVexQueue queue = Constant.getQueue(Long.valueOf(queueId));
        if (queue.pushBackTimes == null) {
            queue.pushBackTimes = new ArrayList<>();
        }
        Time time = new Time();
        time.setToNow();
        queue.pushBackTimes.add(time);
        Constant.updateQueue(queue);
        if (receiver != null) {
            receiver.onPushedBack(error);
        }
    }

}
