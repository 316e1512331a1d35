/*
 * Handles a dialog button press according to an action code fixed at construction. Declining the
 * SMS disclaimer is only logged, the dismiss code closes the dialog, and the demo-mode code calls
 * the about screen's disable routine.
 */
package com.jallevex.consumer.app;

import android.content.DialogInterface;

public final class DisclaimerClickListener implements DialogInterface.OnClickListener
{

    /**
     * Expected to be 0, 1 or 2, matching the private constants below. Any other value makes clicks
     * do nothing.
     */
    public final int action;

    private final static int SMS_DISCLAIMER_DECLINED = 0;

    private final static int DISMISS_DIALOG = 1;

    private final static int DISABLE_DEMO_MODE = 2;

    public DisclaimerClickListener(final int action)
    {
        this.action = action;
    }

    private void handleDisclaimerChoice(DialogInterface dialog, int which)
    {
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // The pressed button index is ignored; the action code alone chooses the effect.
        switch (this.action)
        {
            case SMS_DISCLAIMER_DECLINED:
                CustomLog.i("JalleVex JoinDialog", "User DID NOT AGREE to SMS disclaimer");
                break;
            case DISMISS_DIALOG:
                dialog.dismiss();
                break;
            case DISABLE_DEMO_MODE:
                AboutSectionFragment.disableDemoMode();
                break;
            default:
                break;
        }
    }

}
