package com.jallevex.consumer.app;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Starts the demo-mode timer on press and cancels it if the press ends early.
 */
public final class DemoModeTouchListener implements View.OnTouchListener
{
    public final AboutSectionFragment fragment;

    public DemoModeTouchListener(final AboutSectionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event)
    {
        final DemoModeEnableTask fragmentHelper = this.fragment.fragmentHelper;
        final Handler handler = this.fragment.handler;
        // Each touch-down posts the task again and sets the flag that the task checks when it
        // runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handler.postDelayed(fragmentHelper, 3000L);
            this.fragment.pendingDemoUnlock = true;
        }
        // A lift or gesture cancel only cancels while a press is pending. After the task has run,
        // the flag stays set.
        if ((event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) && this.fragment
                .pendingDemoUnlock) {
            this.fragment.pendingDemoUnlock = false;
            handler.removeCallbacks(fragmentHelper);
        }
        return false; // return false so the touch event still fires
    }
}
