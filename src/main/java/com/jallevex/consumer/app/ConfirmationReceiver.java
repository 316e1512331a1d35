/*
 * Shows received confirmation HTML by creating a ConfirmationPageFragment for the stored
 * confirmation id, keeping it on the activity and adding it to the activity's fragment container.
 */
package com.jallevex.consumer.app;

import androidx.annotation.Nullable;

public final class ConfirmationReceiver implements Kiosk.ConfirmationEventReceiver {

  public final MainActivity activity;
  public final long confirmationId;

  public ConfirmationReceiver(final MainActivity activity, final long confirmationId) {
    this.activity = activity;
    this.confirmationId = confirmationId;
  }

  @Override
  public void confirmation(@Nullable String htmlArg) {
    // Show the confirmation page on top of the fragment container.
    activity.confirmationPageFragment = ConfirmationPageFragment.newInstance(htmlArg, confirmationId);
    // add, not replace, leaves whatever is already in the container underneath, and the tag lets
    // the page be found again by that name.
    activity.getSupportFragmentManager().beginTransaction().add(
            R.id.fragment_container,
            activity.confirmationPageFragment,
            "ConfirmationPageFragment")
            .commit();
  }
}
