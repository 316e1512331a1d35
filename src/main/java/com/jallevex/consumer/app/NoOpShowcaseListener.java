package com.jallevex.consumer.app;

import android.view.MotionEvent;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;

/**
 * Ignores every showcase event, since all four callbacks are empty.
 */
public final  class NoOpShowcaseListener implements OnShowcaseEventListener {

    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseView) {
        // NO-OP
    }

    @Override
    public void onShowcaseViewHide(ShowcaseView showcaseView) {
        // NO-OP
    }

    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
        // NO-OP
    }

    @Override
    public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {
        // NO-OP
    }

}
