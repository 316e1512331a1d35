/*
 * Handles cancelling a custom kiosk screen dialog while joining or leaving a queue. It marks the
 * dialog canceled. Then it either abandons the join or steps back one screen by asking the
 * activity to show the screen for retryCount minus one, with the same path info, queue ids and
 * leaving flag.
 */
package com.jallevex.consumer.app;

import android.content.DialogInterface;

import java.util.List;

public final class QueueDialogCancelListener implements DialogInterface.OnCancelListener {

  public final MainActivity activity;
  public final CustomKioskScreenDialog dialog;
  public final int retryCount;
  public final List pathInfoObjs;
  public final long queueId;
  public final Long queueIdWrapper;
  public final boolean isLeaving;

  public QueueDialogCancelListener(
          final int retryCount,
          final long queueId,
          final CustomKioskScreenDialog dialog,
          final MainActivity activity,
          final Long queueIdWrapper,
          final List pathInfoObjs,
          final boolean isLeaving) {
    this.activity = activity;
    this.dialog = dialog;
    this.retryCount = retryCount;
    this.pathInfoObjs = pathInfoObjs;
    this.queueId = queueId;
    this.queueIdWrapper = queueIdWrapper;
    this.isLeaving = isLeaving;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // The flag is set first, so the cancel is recorded on the custom dialog whichever branch
    // follows.
    this.dialog.setCanceled(true);
    // A count of 0 has no earlier screen, so the join dialog found by its "join_dialog" tag
    // cancels the join if it is still present. At a count of 2, cancelling reshows screen 1.
    if (retryCount == 0) {
      JoinDialog joinDialog =
              ((JoinDialog) this.activity.getSupportFragmentManager()
                      .findFragmentByTag("join_dialog"));
      if (joinDialog != null) {
        joinDialog.cancelJoin();
      }
    }
    else {
      // Go back to the previous custom kiosk screen.
      this.activity.showCustomKioskScreen(
              pathInfoObjs,
              queueId,
              queueIdWrapper,
              isLeaving,
              retryCount - 1);
    }
  }
}
