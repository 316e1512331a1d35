/*
 * Handles the cancel button of the leave-queue prompt by logging the choice; nothing else changes.
 */
package com.jallevex.consumer.app;

import android.content.DialogInterface;

public final class LeaveQueueCancelListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        CustomLog.i("JalleVex QueuedFragment", "User canceled leave queue request");
    }
}
