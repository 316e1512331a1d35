/*
 * Retrofit callback for a feedback save. A 200 is logged as success, a body whose rootCauseType is
 * WSSIDException triggers a fresh Wssid request that retries the save, and other codes are logged
 * as possible errors. The feedback receiver is told the call finished on every response path
 * except the retry, and a transport failure is only logged.
 */
package com.jallevex.consumer.app;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SaveFeedbackCallback implements Callback {

    /**
     * The stored values let SaveFeedbackWssidRetryReceiver rebuild the same save call.
     */
    public SaveFeedbackCallback(final Long queueId, final String serverHostname, final Kiosk.SaveConsumerFeedbackReceiver feedbackReceiver,
	    final String customerName, final String customerContact) {
	this.queueId = queueId;
	this.serverHostname = serverHostname;
	this.feedbackReceiver = feedbackReceiver;
	this.customerName = customerName;
	this.customerContact = customerContact;
    }

    public final Long queueId;
    public final String serverHostname;
    public final Kiosk.SaveConsumerFeedbackReceiver feedbackReceiver;
    public final String customerName;
    public final String customerContact;

    @Override
    public void onFailure(final Call call, final Throwable t) {
	CustomLog.i("JalleVex Kiosk API", "Retrofit couldn't save feedback on queue " + queueId + " on server " + serverHostname + ": " + t.toString());
    }

    @Override
    public void onResponse(final Call call, final Response response) {
	final Kiosk.SaveConsumerFeedbackResponse saveFeedbackResponse = (Kiosk.SaveConsumerFeedbackResponse) response.body();

	// 200 is the 'success' response code here.
	if (response.code() == 200) {
	    CustomLog.i("JalleVex Kiosk API", "Successfully saved feedback from queue " + queueId + " on server " + serverHostname);
	} else {
            if (saveFeedbackResponse != null && "WSSIDException".equals(saveFeedbackResponse.rootCauseType)) {
                Wssid.getWSSID_Retrofit_Async(new SaveFeedbackWssidRetryReceiver(this), serverHostname);
                // Returning here skips the completion notice; the retry passes feedbackReceiver on
                // to the new save call.
                return;
            } else {
                CustomLog.e("JalleVex Kiosk API", "Possible error saving feedback from queue " + queueId + " on server " + serverHostname);
            }
	}

	// Inform the caller that the network call has completed
	if (feedbackReceiver != null) {
	    feedbackReceiver.onSavedConsumerFeedback();
	}
    }
}
