/*
 * Retrofit callback that reports whether a consumer-fields update succeeded on one named server.
 * Transport failures and non-2xx HTTP responses both log with the server name and call the
 * optional receiver with false and an error text; only a successful response reports true with a
 * null error.
 */
package com.jallevex.consumer.app;

import androidx.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ConsumerFieldsUpdateCallback implements Callback {

  public final String serverName;
  public final Kiosk.UpdateConsumerFieldsEventReceiver receiver;

  public ConsumerFieldsUpdateCallback(String serverName,
                               @Nullable Kiosk.UpdateConsumerFieldsEventReceiver receiver) {
    this.serverName = serverName;
    this.receiver = receiver;
  }

  @Override
  public void onFailure(Call call, Throwable exception) {
    CustomLog.e(
            "JalleVex Kiosk API",
            "Failed to update consumer fields, retrofit error on server " + serverName);
    if (receiver != null) {
      receiver.updatedConsumerFields(false, exception.toString());
    }
  }

  @Override
  public void onResponse(Call call, Response response) {
    // isSuccessful covers codes 200 to 299; for example, a 404 reports "HTTP error 404" to the
    // receiver.
    if (!response.isSuccessful()) {
      CustomLog.e(
              "JalleVex Kiosk API",
              "Failed to update consumer fields, HTTP error " + response.code() + " on server " + serverName);
      if (receiver != null) {
        receiver.updatedConsumerFields(false, "HTTP error " + response.code());
      }
      // Returning here keeps the success log and the true report from also running.
      return;
    }
    CustomLog.i("JalleVex Kiosk API",
            "Successfully updated consumer fields on server " + serverName);
    if (receiver != null) {
      receiver.updatedConsumerFields(true, null);
    }
  }
}
