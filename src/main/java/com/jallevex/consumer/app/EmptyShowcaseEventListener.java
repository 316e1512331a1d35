/*
 * Gives ShowcaseView a listener whose four callbacks do nothing, for callers that must pass a
 * listener but need no reaction to show, hide or blocked-touch events.
 */
package com.jallevex.consumer.app;

import android.view.MotionEvent;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;

/**
 * Showcase listener that ignores all events
 */
public final class EmptyShowcaseEventListener implements OnShowcaseEventListener {

    public EmptyShowcaseEventListener() {}

    @Override
    public void onShowcaseViewHide(ShowcaseView showcaseView) {}

    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {}

    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseView) {}

    /**
     * Touches blocked by the showcase are dropped with no handling.
     */
    @Override
    public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {}
}
