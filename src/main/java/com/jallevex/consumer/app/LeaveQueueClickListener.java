/*
 * Dialog button handler that leaves the queue of the fragment held by the leave listener. It first
 * starts an asynchronous leave request with the queue's server, that server's mapped id, the queue
 * id, the stored telephone number and the server's WebSocket session id. If the fragment is
 * visible, it then shows a blocking progress dialog stored on the fragment. Last, it tells the
 * fragment's event receiver that the queue was left.
 */
package com.jallevex.consumer.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.jallevex.consumer.app.ws.WebSocket;

public final class LeaveQueueClickListener implements DialogInterface.OnClickListener {

  public final QueuedFragment.OnLeaveButtonClickListener leaveListener;
  public final View view;

  public LeaveQueueClickListener(
          QueuedFragment.OnLeaveButtonClickListener leaveListener, View view) {
    this.leaveListener = leaveListener;
    this.view = view;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    // The request starts before any UI work, so it is sent even when no progress dialog can be
    // shown.
    Kiosk.leaveQueue_Retrofit_Async(
            leaveListener.queuedFragment,
            leaveListener.queuedFragment.queue.server,
            Constant._mapServerHostnameToWSSID.get(leaveListener.queuedFragment.queue.server),
            Long.toString(leaveListener.queuedFragment.queueID),
            Constant._strTelephoneNumber,
            WebSocket.instance(leaveListener.queuedFragment.queue.server).consumerSessionId);

    if (leaveListener.queuedFragment.isVisible()) {
      Context context = leaveListener.queuedFragment.getActivity();
      // When the fragment has no activity, the context falls back first to the clicked view's
      // context and then to the application context, logging which one was valid.
      if (context == null) {
        CustomLog.e("JalleVex QueuedFragment", "Null activity on leave progress dialog");
        JalleVexApplication.logException(
                new RuntimeException("Null context creating leave progress dialog"));
        context = view.getContext();
        if (context != null) {
          CustomLog.i("JalleVex QueuedFragment", "View context appears to be valid");
        } else {
          context = JalleVexApplication.getContext();
          if (context != null) {
            CustomLog.i("JalleVex QueuedFragment", "Application context appears to be valid");
          }
        }
      }
      // Only when all three sources give null is the dialog skipped, and then only the log records
      // it.
      if (context != null) {
        leaveListener.queuedFragment.progressDialog = new ProgressDialog(context);
        leaveListener.queuedFragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        leaveListener.queuedFragment.progressDialog.setTitle(leaveListener.queuedFragment.getString(R.string.queued_leaving_queue));
        leaveListener.queuedFragment.progressDialog.setCancelable(false);
        // Indeterminate mode with null number and percent formats shows a moving bar with no
        // counts. Not cancelable keeps it up until other code dismisses it.
        leaveListener.queuedFragment.progressDialog.setIndeterminate(true);
        leaveListener.queuedFragment.progressDialog.setProgressNumberFormat(null);
        leaveListener.queuedFragment.progressDialog.setProgressPercentFormat(null);
        leaveListener.queuedFragment.progressDialog.show();
      } else {
        CustomLog.i("JalleVex QueuedFragment", "Null context, can't show progress dialog");
      }
    }
    // onQueueLeft runs right after the request is started, not when it completes.
    if (leaveListener.queuedFragment.eventReceiver != null) {
      leaveListener.queuedFragment.eventReceiver.onQueueLeft(leaveListener.queuedFragment.queueID);
    }
  }
}
