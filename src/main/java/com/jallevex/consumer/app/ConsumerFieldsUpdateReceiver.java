/*
 * Receiver for the consumer-fields update result that only logs failures with their error text; a
 * success has no effect.
 */
package com.jallevex.consumer.app;

import androidx.annotation.Nullable;

public final class ConsumerFieldsUpdateReceiver implements Kiosk.UpdateConsumerFieldsEventReceiver {

  @SuppressWarnings("unused")
  @Override
  public void updatedConsumerFields(boolean didUpdate, @Nullable String errorKind) {
    if (!didUpdate) {
      CustomLog.e("JalleVex JoinDialog", "Failed to update consumer fields: " + errorKind);
    }
  }
}
