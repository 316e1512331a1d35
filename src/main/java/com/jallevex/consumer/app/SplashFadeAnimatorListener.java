/*
 * Chains the splash screen fades. Action 0, at the end of the first fade, hides the map image and,
 * unless loading failed, fades in the tagline layout while fading out the color layout with a new
 * listener for action 1. Action 1 then hides the color layout. The target is typed Object and is
 * cast to SplashScreenFragment in both actions.
 */
package com.jallevex.consumer.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class SplashFadeAnimatorListener extends AnimatorListenerAdapter {

    /**
     * 0 and 1 need a SplashScreenFragment target; any other value does nothing.
     */
    public final int action;
    public final Object target;

    public SplashFadeAnimatorListener(Object target, int eventType) {
        super();

        this.action = eventType;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.action) {
            case 0:
                SplashScreenFragment fragment = (SplashScreenFragment) this.target;

                fragment.mapLightImage.setVisibility(View.GONE);
                if (fragment.loadFailed) {
                    // After a failed load the color layout stays visible and no action 1 fade is
                    // started.
                    return;
                } else {
                    // Alpha is set to 0 before the layout becomes visible, so it does not flash at
                    // full opacity before the fade-in starts.
                    fragment.colorWithTaglineLayout.setAlpha(0);
                    fragment.colorWithTaglineLayout.setVisibility(View.VISIBLE);
                    fragment.colorWithTaglineLayout.animate().alpha(1f).setDuration(SplashScreenFragment.animationDurationMillis).setListener(null);

                    fragment.colorLayout.animate().alpha(0f).setDuration(SplashScreenFragment.animationDurationMillis).setListener(
                            new SplashFadeAnimatorListener(fragment, 1)
                    );
                }
                break;
            case 1:
                SplashScreenFragment splashFragment = (SplashScreenFragment) this.target;
                splashFragment.colorLayout.setVisibility(View.GONE);

                break;
            default:
                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Cancelled splash fades leave their views at the alpha they reached.
        switch (this.action) {
            default:
                super.onAnimationCancel(animator);
        }
    }
}
