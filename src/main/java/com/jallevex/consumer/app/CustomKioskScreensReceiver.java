/*
 * Chooses the next step of a JoinDialog once its appointment's custom kiosk screens are known.
 */
package com.jallevex.consumer.app;

import androidx.annotation.Nullable;

import java.util.List;

public final class CustomKioskScreensReceiver implements Kiosk.GetAppointmentCustomKioskScreensEventReceiver {

  public final JoinDialog joinDialog;

  public CustomKioskScreensReceiver(JoinDialog joinDialog) {
    this.joinDialog = joinDialog;
  }

  @SuppressWarnings("unused")
  @Override
  public void appointmentCustomKioskScreens(@Nullable List customKioskScreens) {
    // A null or empty list means there is nothing to show, so the appointment is made at once;
    // otherwise the dialog's event receiver shows the screens for its queue, location, appointment
    // flag and transaction type.
    if (customKioskScreens == null || customKioskScreens.isEmpty()) {
      joinDialog.makeAppointment();
    } else {
      joinDialog.eventReceiver.displayCustomScreens(
          joinDialog.queue,
          joinDialog.location,
          joinDialog.isAppointment,
          joinDialog.transactionTypeId);
    }
  }
}
