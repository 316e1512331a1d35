/*
 * Reports the server's verdict on custom property values to a receiver as a pass flag and an
 * optional localized error message. A failed call or an empty body reports not passed with no
 * message. A body whose rootCauseType is CustomFieldValidationException reports not passed, with a
 * per-field message looked up from the location named by locationId. Any other body, including one
 * with a different root cause, counts as passed.
 */
package com.jallevex.consumer.app;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CustomPropertiesValidationCallback implements Callback<Kiosk.ValidationResponse> {

    public final String server;
    public final long locationId;
    public final Kiosk.ValidateCustomPropertiesEventReceiver receiver;

    public CustomPropertiesValidationCallback(String server, long locationId, Kiosk.ValidateCustomPropertiesEventReceiver receiver) {
        this.server = server;
        this.locationId = locationId;
        this.receiver = receiver;
    }

    @Override
    public final void onFailure(Call<Kiosk.ValidationResponse> call, Throwable error) {
        CustomLog.e("JalleVex Kiosk API", "Failed to validate custom properties from " + server + " - " + error.toString());
        if (receiver != null) {
            receiver.validatedCustomProperties(false, null);
        }
    }

    @Override
    public final void onResponse(Call<Kiosk.ValidationResponse> call, Response<Kiosk.ValidationResponse> response) {
        String errorMessage = null;
        boolean validationPassed = false;
        Kiosk.ValidationResponse validationResponse = response.body();
        if (validationResponse == null) {
            CustomLog.e("JalleVex Kiosk API", "Failed to validate custom properties from " + server + " - HTTP " + response.code());
            if (receiver != null) {
                // An unreadable or error response counts as not validated, with no message.
                receiver.validatedCustomProperties(false, null);
            }
            return;
        }
        String rootCauseType = validationResponse.rootCauseType;
        // Only this exact root cause counts as a validation failure. Every other root cause value
        // goes to the success branch.
        if (rootCauseType != null && rootCauseType.equals("CustomFieldValidationException")) {
            CustomLog.e("JalleVex Kiosk API", "Validation failed on server " + server);
            // extract the name of the failing custom field from the server message
            String fieldName = "";
            if (validationResponse.value != null) {
                // The greedy group runs from the quote after "Custom field '" to the last quote in
                // the value. For "Custom field 'email' is invalid" the field is email, so the key
                // becomes error.validation.email.
                Matcher matcher = Pattern.compile("Custom field '(.*)'").matcher(validationResponse.value);
                if (matcher.find()) {
                    fieldName = matcher.group(1);
                }
            }
            String messageKey = "error.validation." + fieldName;
            JalleVexLocation location = Constant.getLocation(locationId);
            if (location != null) {
                // If the location is unknown or has no message for the key, errorMessage stays
                // null, so the receiver can get a failure without text.
                errorMessage = location.getMessage(messageKey);
            }
            validationPassed = false;
        } else {
            CustomLog.i("JalleVex Kiosk API", "Successfully validated custom properties from server " + server);
            // A body with a null rootCauseType also lands here as a pass.
            validationPassed = true;
        }
        if (receiver != null) {
            receiver.validatedCustomProperties(validationPassed, errorMessage);
        }
    }
}
