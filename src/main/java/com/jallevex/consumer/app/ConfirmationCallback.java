/*
 * Retrofit callback that turns the confirmation request's outcome into a single call on an
 * optional receiver. A failure delivers null, and a response delivers the body text, or null when
 * there is no body.
 */
package com.jallevex.consumer.app;

import androidx.annotation.Nullable;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ConfirmationCallback implements Callback {

  public final Kiosk.ConfirmationEventReceiver receiver;

  public ConfirmationCallback(@Nullable Kiosk.ConfirmationEventReceiver receiver) {
    this.receiver = receiver;
  }

  @Override
  public void onFailure(Call call, Throwable exception) {
    CustomLog.e("JalleVex Kiosk API", "Failed to retrieve confirmation: " + exception.toString());
    if (receiver != null) {
      receiver.confirmation(null);
    }
  }

  @Override
  public void onResponse(Call call, Response response) {
    CustomLog.i("JalleVex Kiosk API", "Successfully retrieved confirmation");
    if (receiver != null) {
      try {
        ResponseBody body = (ResponseBody) response.body();
        // For a non-2xx response Retrofit's body() is null, so the receiver gets null there too;
        // string() reads the whole body.
        receiver.confirmation(body != null ? body.string() : null);
      } catch (IOException exception) {
        // If reading the body throws, the error is only logged and the receiver gets no call at
        // all.
        CustomLog.e("JalleVex Kiosk API", exception.toString());
      }
    }
  }
}
