/*
 * Handles the Retrofit reply to a forecast wait-time request for one queue id or several. A
 * missing body is logged and dropped; a body with a root cause is read as a queue status: already
 * ticketed marks the queue summoned, expired reports expiry unless the user already acted on it,
 * and a WSSID error requests a new WSSID through WssidToSessionListener. A success stores each
 * queue's wait info in the shared queue store, then passes the whole list to the optional
 * receiver.
 */
package com.jallevex.consumer.app;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ForecastWaitTimeCallback implements Callback {

    /**
     * Either one numeric id or several joined by commas; the branches below parse it with
     * Long.valueOf only when it has no comma.
     */
    public final String queueIds;
    public final String server;
    public final Kiosk.GetQueueForecastWaitTimeReceiver receiver;

    public ForecastWaitTimeCallback(Kiosk.GetQueueForecastWaitTimeReceiver _receiver, String _queueIds, String _server) {
        queueIds = _queueIds;
        server = _server;
        receiver = _receiver;
    }

    /**
     * A network failure is only logged; the receiver is not called, so the caller gets no reply.
     */
    @Override
    public final void onFailure(Call call, Throwable t) {
        CustomLog.e("JalleVex Kiosk API", (new StringBuilder()).append("Couldn't get queue forecast wait time on server ").append(server).append(" (").append(t.toString()).append(")").toString());
    }

    @Override
    public final void onResponse(Call call, Response response) {
        CustomLog.i("JalleVex Kiosk API", "Successfully received queue wait info");
        Kiosk.ForecastWaitTimeResponse result = (Kiosk.ForecastWaitTimeResponse)response.body();
        if (result == null) {
            CustomLog.e("JalleVex Kiosk API", (new StringBuilder()).append("Couldn't get queue forecast wait time on server ").append(server).append(" (HTTP ").append(response.code()).append(")").toString());
            return;
        }
        // A non-null root cause means the server refused the request; root causes other than the
        // three checked here are only logged.
        if (result.rootCauseType != null) {
            CustomLog.e("JalleVex Kiosk API", (new StringBuilder()).append("Error getting forecast wait time for queue(s) ").append(queueIds).append(" on server ").append(server).toString());
            if (result.rootCauseType.equals("NotQueuedBecauseAlreadyTicketedException")) {
                // With a single id the error concerns that queue, so its summoned time is set to
                // now before MainActivity is notified.
                if (!queueIds.contains(",")) {
                    JalleVexQueue queue = Constant.getQueue(Long.valueOf(queueIds));
                    if (queue != null) {
                        queue.summonedCalendar = Calendar.getInstance();
                        Constant.updateQueue(queue);
                    }
                    MainActivity.instance.onSummoned(Long.valueOf(queueIds), server);
                } else {
                    // Several queues were requested at once: ask again for each one separately
                    String[] ids = queueIds.split(",");
                    // For "12,34" the split yields two ids and the loop sends two requests, each
                    // carrying a single id, with the same receiver and server.
                    int count = ids.length;
                    for (int index = 0; index < count; index++) {
                        String queueId = ids[index];
                        Kiosk.getQueueForecastWaitTime(receiver, server, queueId);
                    }

                }
            } else if (result.rootCauseType.equals("NotQueuedBecauseExpiredException")) {
                CustomLog.i("JalleVex Kiosk API", "User expired (Kiosk NotQueuedBecauseExpiredException");
                if (!queueIds.contains(",")) {
                    // Expiry is raised once per queue: if an expired action is already recorded
                    // for this id, MainActivity is not called again.
                    if (!JalleVexUser.getExpiredActions().containsKey(Long.valueOf(queueIds))) {
                        CustomLog.i("JalleVex Kiosk API", "Calling Main on Expired");
                        MainActivity.instance.onExpired(Long.valueOf(queueIds), server);
                    } else {
                        CustomLog.i("JalleVex Kiosk API", "User already took action on expired");
                    }
                } else {
                    String[] ids = queueIds.split(",");
                    int count = ids.length;
                    for (int index = 0; index < count; index++) {
                        String queueId = ids[index];
                        Kiosk.getQueueForecastWaitTime(receiver, server, queueId);
                    }

                }
            } else if (result.rootCauseType.equals("WSSIDException")) {
                Wssid.getWSSID_Retrofit_Async(new WssidToSessionListener(this), server);
                // Returns without calling the receiver; this callback is handed to the listener
                // instead.
                return;
            }
        } else {
            // A success body is expected to carry WaitInfoList, since it is iterated directly.
            for (Kiosk.WaitInfo waitInfo : result.WaitInfoList) {
                JalleVexQueue queue = Constant.getQueue(waitInfo.queueId);
                // Wait info for queues missing from the local store is skipped here but still
                // reaches the receiver below.
                if (queue != null) {
                    if (queue.userWaitInfo == null) {
                        queue.userWaitInfo = new Kiosk.WaitInfo();
                    }
                    queue.userWaitInfo = waitInfo;
                    queue.userWaitInfo.wTime.setValue();
                    Constant.addQueue(queue);
                }
            }

            if (receiver != null) {
                receiver.onReceivedQueueForecastWaitTime(result.WaitInfoList, server);
            }
        }
    }

}
