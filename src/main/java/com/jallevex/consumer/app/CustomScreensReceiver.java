/*
 * Picks the next step of a join once custom screens are known. A non-empty list has the dialog's
 * event receiver display them for its queue, location, appointment flag and transaction type. A
 * null or empty list joins the queue directly.
 */
package com.jallevex.consumer.app;

import java.util.List;

public final class CustomScreensReceiver implements Kiosk.GetCustomKioskScreensEventReceiver {
    public final JoinDialog dialog;

    public CustomScreensReceiver(JoinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void customKioskScreens(List<Kiosk.CustomKioskScreen> screens) {
        if (screens != null && !screens.isEmpty()) {
            this.dialog.eventReceiver.displayCustomScreens(this.dialog.queue, this.dialog.location, this.dialog.isAppointment, this.dialog.transactionTypeId);
        } else {
            this.dialog.joinQueue();
        }
    }
}
