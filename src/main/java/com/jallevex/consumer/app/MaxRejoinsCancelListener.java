/*
 * Cancelling the max-rejoins dialog reports the fragment's queue as no longer summoned to the
 * fragment's event receiver, passing true as the second argument.
 */
package com.jallevex.consumer.app;

import android.content.DialogInterface;

public final class MaxRejoinsCancelListener implements DialogInterface.OnCancelListener {

  public final SummonFragment fragment;

  public MaxRejoinsCancelListener(SummonFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // Treat as "No longer summoned".
    fragment.eventReceiver.userNoLongerSummoned(fragment.queueId, true);
  }
}
