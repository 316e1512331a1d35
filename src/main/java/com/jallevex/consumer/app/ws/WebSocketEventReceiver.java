/*
 * Declares the callbacks that a receiver registered through WebSocket.addEventReceiver implements.
 * They cover queue events and the consumer socket connecting or disconnecting.
 */
package com.jallevex.consumer.app.ws;

public interface WebSocketEventReceiver {

    void onEntered(Long queueId, String message);
    void onSummoned(Long queueId, String message);
    void onUpdate(Long queueId);
    void onPushback(Long queueId);
    void onArrivedOnQueue(Long queueId, String message, String balanceMessage);
    void onRemovedFromQueue(Long queueId, String message);
    void onPeopleInFrontOfMeUpdated(Long queueId, Integer peopleInFrontOfMe, Integer numSpotsAvailable, String message);
    void onForecastOverride(Long queueId, String message);
    /**
     * This one callback carries both the queue left and the queue joined.
     */
    void onMoved(Long fromQueueId, Long toQueueId, String message);
    void onUnconfirm(Long queueId);
    void onConfirm(Long queueId);
    void onLeftQueue(Long queueId, String message);
    void onExpired(Long queueId, String message);
    void onConsumerWebSocketConnected();
    void onConsumerWebSocketDisconnected();
}
