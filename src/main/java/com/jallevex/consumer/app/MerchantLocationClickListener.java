package com.jallevex.consumer.app;

import android.view.View;

/**
 * Forwards a merchant location tap to AppointmentFragment's static event receiver; taps are
 * ignored while none is set.
 */
public final class MerchantLocationClickListener implements View.OnClickListener
{
    //region Fields (1)

    public final JalleVexLocation location;

    //endregion Fields

    //region Constructors (1)

    public MerchantLocationClickListener(JalleVexLocation location)
    {
        this.location = location;
    }

    //endregion Constructors

    //region Public Methods (1)

    @Override
    public void onClick(View view)
    {
        if(AppointmentFragment.eventReceiver != null)
        {
            AppointmentFragment.eventReceiver.onMerchantLocationClickedAppointment(this.location);
        }
    }

    //endregion Public Methods
}
