/*
 * Relays the outcome of a recommendation submission to an optional receiver and logs each result
 * under the RecommendService tag. Transport failures go to onRecommendFailure, and responses are
 * judged in onResponse. With a null receiver, only logging happens.
 */
package com.jallevex.consumer.app;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RecommendationCallback implements Callback<RecommendService.RecommendationLeadId> {
	
	public final RecommendService.RecommendationEventReceiver receiver;
	
	public RecommendationCallback(RecommendService.RecommendationEventReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public void onFailure(Call<RecommendService.RecommendationLeadId> call, Throwable t) {
		CustomLog.e("RecommendService", "Failed to submit recommendation: " + t.toString());
		if (receiver != null) {
			receiver.onRecommendFailure();
		}
	}
	
	/**
	 * Only a successful HTTP response with a body counts as success for the receiver. An error
	 * code or a null body reaches onRecommendFailure.
	 */
	@Override
	public void onResponse(Call<RecommendService.RecommendationLeadId> call, Response<RecommendService.RecommendationLeadId> response) {
		// The success test appears twice, once for the log and once for the receiver, with the
		// same conditions so both agree.
		RecommendService.RecommendationLeadId leadId = response.body();
		if (response.isSuccessful() && leadId != null) {
			CustomLog.i("RecommendService", "Successfully submitted recommendation, lead Id: " + leadId);
		} else {
			CustomLog.i("RecommendService", "Recommendation submission may have failed: " + response.code());
		}
		if (receiver != null) {
			if (response.isSuccessful() && leadId != null) {
				receiver.onRecommendSuccess();
			} else {
				receiver.onRecommendFailure();
			}
		}
	}
}
