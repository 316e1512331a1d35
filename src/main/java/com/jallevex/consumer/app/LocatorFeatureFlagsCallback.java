/*
 * Retrofit callback for locator feature flags. A non-empty list is stored through
 * Constant.setLocatorFeatureFlags and then handed to the optional receiver, and a failure hands
 * the receiver null.
 */
package com.jallevex.consumer.app;

import androidx.annotation.Nullable;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LocatorFeatureFlagsCallback implements Callback {

  public final LocatorService.FeatureFlagEventReceiver receiver;

  public LocatorFeatureFlagsCallback(@Nullable LocatorService.FeatureFlagEventReceiver receiver) {
    this.receiver = receiver;
  }

  @Override
  public void onFailure(Call call, Throwable exception) {
    CustomLog.e("LocatorService",
            "Failed to retrieve feature flags: " + exception.toString());
    if (receiver != null) {
      receiver.onReceivedFeatureFlags(null);
    }
  }

  @Override
  public void onResponse(Call call, Response response) {
    CustomLog.i("LocatorService", "Successfully retrieved feature flags");
    List flags = (List) response.body();
    // A null or empty list is only logged and leaves the stored flags as they were, but it still
    // goes to the receiver. A non-2xx response also lands here, because Retrofit's body() is null
    // for it.
    if (flags == null || flags.isEmpty()) {
      CustomLog.e("LocatorService", "Empty or null locator feature flags");
    }
    else {
      Constant.setLocatorFeatureFlags(flags);
    }
    if (receiver != null) {
      receiver.onReceivedFeatureFlags(flags);
    }
  }
}
