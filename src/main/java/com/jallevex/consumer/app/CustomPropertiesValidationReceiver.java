/*
 * Handles the result of validating the custom kiosk screen fields: success merges the entered
 * values into the location's per-queue map, saves the location and closes the dialog, while
 * failure restores the continue button and shows an alert.
 */
package com.jallevex.consumer.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;
import java.util.Map;

public final class CustomPropertiesValidationReceiver implements Kiosk.ValidateCustomPropertiesEventReceiver {
    public CustomPropertiesValidationReceiver(final CustomKioskScreenDialog dialog) {
        this.dialog = dialog;
    }

    public final CustomKioskScreenDialog dialog;

    @Override
    public void validatedCustomProperties(final boolean success, final String errorMsg) {
        // Hide keyboard
        final InputMethodManager inputManager = (InputMethodManager) dialog.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The continue button's window token is used, so the keyboard is hidden whichever field
        // had focus.
        inputManager.hideSoftInputFromWindow(dialog.customScreenContinueButton.getWindowToken(), 0);

        if (success) {
            // Update server location model object with custom fields entered by user
            final JalleVexLocation location = Constant.getLocation(dialog.customScreen.screenId);
            Map<String, String> customFields = location.userEnteredCustomScreenInfo.get(dialog.queueId);
            // With no map yet for this queue a fresh one is made, and it only reaches the location
            // through the put below.
            if (customFields == null) {
                customFields = new HashMap<>();
            }

            // Collect custom field values before dismissing the dialog.
            customFields.putAll(dialog.collectFieldValues(false));

            // Collected values replace earlier ones with the same key; storing the map back and
            // then saving the location persists the merge.
            location.userEnteredCustomScreenInfo.put(dialog.queueId, customFields);
            Constant.updateLocation(location);
            final Dialog dialogToDismiss = dialog.getDialog();
            // The shown Dialog is dismissed directly when present and visible; otherwise dismissal
            // goes through the dialog object itself.
            if (dialogToDismiss != null && dialogToDismiss.isShowing()) {
                dialogToDismiss.dismiss();
            } else {
                dialog.dismiss();
            }
        } else {
            // Hide progress bar, show message
            dialog.customScreenLoadingLayout.setVisibility(View.GONE);
            dialog.progressBar.setVisibility(View.GONE);
            dialog.customScreenContinueButton.setVisibility(View.VISIBLE);

            String messageToShow = null;
            // A null or empty server message falls back to the generic validation error string.
            if (errorMsg != null && !errorMsg.isEmpty()) {
                messageToShow = errorMsg;
            } else {
                messageToShow = dialog.getString(R.string.custom_kiosk_screen_validation_error);
            }

            // Display alert with message
            final AlertDialog.Builder builder = new AlertDialog.Builder(dialog.getActivity());
            builder.setMessage(messageToShow).show();
        }
    }
}
