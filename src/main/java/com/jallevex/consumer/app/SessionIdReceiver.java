/*
 * Once a consumer session ID comes back, sends again the leave-queue request held by the parent's
 * leaveCallback. It reuses that request's receiver, queue ID and phone number, together with the
 * new session ID.
 */
package com.jallevex.consumer.app;

public final class SessionIdReceiver implements Kiosk.GetConsumerSessionIDReceiver
{
    //region Fields (2)

    public final WssidRetryReceiver parent;
    public final String server;

    //endregion Fields

    //region Constructors (1)

    public SessionIdReceiver(WssidRetryReceiver parent, String server)
    {
        this.parent = parent;
        this.server = server;
    }

    //endregion Constructors

    //region Public Methods (1)

    @Override
    public void OnReceivedConsumerSessionId(final String sessionId, final String server, final String error)
    {
        LeaveQueueCallback leaveQueueCallback = this.parent.leaveCallback;
        Kiosk.LeaveQueueReceiver receiver = leaveQueueCallback.receiver;
        String queueId = leaveQueueCallback.queueId;
        String telephoneNumber = leaveQueueCallback.telephoneNumber;

        // The server argument from the callback and this.server fill the second and third
        // parameters.
        Kiosk.leaveQueue_Retrofit_Async(receiver, server, this.server, queueId, telephoneNumber, sessionId);
    }

    //endregion Public Methods
}
