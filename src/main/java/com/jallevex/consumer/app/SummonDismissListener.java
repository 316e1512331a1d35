/*
 * Dismissing the summon dialog reports the fragment's queue as no longer summoned to its event
 * receiver, with true as the second argument.
 */
package com.jallevex.consumer.app;

import android.content.DialogInterface;

public final class SummonDismissListener implements DialogInterface.OnDismissListener {

  public final SummonFragment fragment;

  public SummonDismissListener(SummonFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Treat as "No longer summoned".
    fragment.eventReceiver.userNoLongerSummoned(fragment.queueId, true);
  }
}
