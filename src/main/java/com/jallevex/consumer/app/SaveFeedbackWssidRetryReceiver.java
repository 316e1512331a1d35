/*
 * Once a new Wssid value arrives, re-issues the feedback save for the given server with the same
 * receiver, contact details and queue as the failed call.
 */
package com.jallevex.consumer.app;

public final class SaveFeedbackWssidRetryReceiver implements Wssid.EventReceiver {

    public final SaveFeedbackCallback saveFeedbackCallback;
    public SaveFeedbackWssidRetryReceiver(final SaveFeedbackCallback saveFeedbackCallback) {
        this.saveFeedbackCallback = saveFeedbackCallback;
    }

    ///CLOVER:OFF
    @Override
    public void onReceivedWSSID(final String wssid, final String server) {
        Kiosk.saveConsumerFeedback_Retrofit_Async(saveFeedbackCallback.feedbackReceiver, wssid, server, saveFeedbackCallback.customerName,
                saveFeedbackCallback.customerContact, saveFeedbackCallback.queueId);
    }
    ///CLOVER:ON
}
