/*
 * Retrofit callback for recommendation feature flags. A non-empty list is stored via
 * Constant.setRecommendFeatureFlags and passed to the optional receiver, and a failure passes
 * null.
 */
package com.jallevex.consumer.app;

import androidx.annotation.Nullable;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RecommendFeatureFlagsCallback implements Callback {

  public final RecommendService.FeatureFlagEventReceiver receiver;

  public RecommendFeatureFlagsCallback(@Nullable RecommendService.FeatureFlagEventReceiver receiver) {
    this.receiver = receiver;
  }

  @Override
  public void onFailure(Call call, Throwable exception) {
    CustomLog.e("RecommendService", "Failed to retrieve feature flags");
    if (receiver != null) {
      receiver.onReceivedFeatureFlags(null);
    }
  }

  @Override
  public void onResponse(Call call, Response response) {
    List flags = (List) response.body();
    // Null or empty flags are only logged and leave the stored flags untouched, yet they still
    // reach the receiver. A non-2xx response also arrives here, with a null body.
    if (flags == null || flags.isEmpty()) {
      CustomLog.e("RecommendService", "Empty or null recommendation feature flags");
    }
    else {
      Constant.setRecommendFeatureFlags(flags);
    }
    if (receiver != null) {
      receiver.onReceivedFeatureFlags(flags);
    }
  }
}
