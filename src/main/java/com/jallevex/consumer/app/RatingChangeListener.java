package com.jallevex.consumer.app;

import android.widget.RatingBar;

/**
 * Sets ratingEnabled on any rating change, including changes not made by the user.
 */
public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener
{
    //region Fields (1)

    public final ArriveDialog dialog;

    //endregion Fields

    //region Constructors (1)

    public RatingChangeListener(ArriveDialog dialog)
    {
        this.dialog = dialog;
    }

    //endregion Constructors

    //region Public Methods (1)

    @Override
    public void onRatingChanged(final RatingBar ratingBar, final float rating, final boolean fromUser)
    {
        this.dialog.ratingEnabled = true;
    }

    //endregion Public Methods
}
