package com.jallevex.consumer.app;

import android.view.MotionEvent;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;

/**
 * Ignores every showcase event, since all four callbacks are empty.
 */
public final  class EmptyShowcaseListener implements OnShowcaseEventListener {

    // Called when user touches the showcased item or anywhere else on the screen
    @Override
    public void onShowcaseViewHide(ShowcaseView showcaseView) {
        // Do nothing
    }

    // Called after showcase view is hidden and is in the process of fading out,
    // animations are running while hiding the showcase
    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
        // Do nothing
    }

    // Called when showcase view becomes visible
    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseView) {
        // Do nothing
    }

    @Override
    public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {
        // Do nothing
    }


}
