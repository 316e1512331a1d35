/*
 * Retrofit callback for confirming a ticket on a named server. When the response has a body, it
 * either starts a Wssid request through a WssidSessionReceiver holding this callback, or it stamps
 * the cached queue's on-my-way time with the current time. In the second case it also saves the
 * queue back through Constant and notifies the receiver.
 */
package com.jallevex.consumer.app;

import android.text.format.Time;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TicketConfirmCallback implements Callback {

  public final String serverName;
  public final Kiosk.ConfirmTicketEventReceiver receiver;
  public final long queueId;

  public TicketConfirmCallback(
          String serverName,
          Kiosk.ConfirmTicketEventReceiver receiver,
          long queueId) {
    this.serverName = serverName;
    this.receiver = receiver;
    this.queueId = queueId;
  }

  @Override
  public void onFailure(Call call, Throwable exception) {
    // A transport failure is only logged; the receiver gets no call.
    CustomLog.e(
            "JalleVex Kiosk API",
            "Retrofit confirmed ticket failed on server " + serverName + ": "
                    + exception.toString());
  }

  @Override
  public void onResponse(Call call, Response response) {
    CustomLog.i("JalleVex Kiosk API",
            "Successfully confirmed ticket from " + serverName);
    Kiosk.ConfirmTicketResponse body = (Kiosk.ConfirmTicketResponse) response.body();
    // Retrofit gives a null body for a non-2xx response, so that case is logged and ends here
    // without notifying the receiver.
    if (body == null) {
      CustomLog.e("JalleVex Kiosk API",
              "Confirm ticket returned no body from " + serverName);
      return;
    }
    String rootCauseType = body.rootCauseType;
    // This root cause starts an asynchronous Wssid request, and the steps below are
    // skipped.
    if (rootCauseType != null && rootCauseType.equals("WSSIDException")) {
      Wssid.getWSSID_Retrofit_Async(
              new WssidSessionReceiver(this),
              serverName);
      return;
    }
    JalleVexQueue queue = Constant.getQueue(queueId);
    // If the queue is not cached in Constant, the time update is skipped but the receiver is still
    // notified.
    if (queue != null) {
      // A queue with no on-my-way time gets a new Time before setToNow; an existing Time object is
      // reused.
      if (queue.onMyWayTime == null) {
        queue.onMyWayTime = new Time();
      }
      queue.onMyWayTime.setToNow();
      Constant.updateQueue(queue);
    }
    receiver.onConfirmedTicket();
  }
}
