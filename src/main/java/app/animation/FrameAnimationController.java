/*
 * Plays an AnimationDrawable as a state transition by animating its frame index with an
 * ObjectAnimator. The constructor fills a FrameDurationInterpolator with each frame's duration in
 * play order and with their sum, which also becomes the animator's duration, so the index moves at
 * each frame's own pace. Start, stop and reverse are passed to the animator, and canReverse
 * reports the flag given at construction.
 */
package app.animation;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;

import transition.StateTransition;

public final class FrameAnimationController extends StateTransition
{
    public final boolean reversible;
    public final ObjectAnimator animator;

    public FrameAnimationController( AnimationDrawable animationDrawable, boolean reversed, boolean reversible )
    {
        int numberOfFrames = animationDrawable.getNumberOfFrames();
        int itemsCount;
        int toIndex;
        if ( reversed )
            itemsCount = numberOfFrames - 1;
        else
            itemsCount = 0;

        if ( reversed )
            toIndex = 0;
        else
            toIndex = numberOfFrames - 1;

        FrameDurationInterpolator interpolatable = new FrameDurationInterpolator();
        int frameCount = animationDrawable.getNumberOfFrames();
        interpolatable.frameCount = frameCount;
        int[] durations = interpolatable.frameDurations;

        if ( durations == null || durations.length < frameCount )
            interpolatable.frameDurations = new int[frameCount];

        int[] mFrameDurations = interpolatable.frameDurations;
        int mTotalDuration = 0;
        int i = 0;
        while ( i < frameCount )
        {
            // first the frame index, then that frame's duration
            int frame;
            // When reversed, durations are stored last frame first. With frame durations 100, 200
            // and 300, the array becomes 300, 200, 100, the total is 600, and the index runs from
            // 2 to 0.
            if ( reversed )
                frame = frameCount - i - 1;
            else
                frame = i;

            frame = animationDrawable.getDuration( frame );
            mFrameDurations[ i ] = frame;
            mTotalDuration += frame;

            i++;
        }
        interpolatable.totalDuration = mTotalDuration;

        ObjectAnimator animator = ObjectAnimator.ofInt( animationDrawable, "currentIndex", new int[] { itemsCount, toIndex } );
        // Starting this animator cancels any other ObjectAnimator running on the same drawable and
        // property.
        animator.setAutoCancel( true );
        animator.setDuration( interpolatable.totalDuration );
        animator.setInterpolator( interpolatable );
        this.reversible = reversible;
        this.animator = animator;
    }

    @Override
    public final void stop()
    {
        this.animator.cancel();
    }

    @Override
    public final boolean canReverse()
    {
        return this.reversible;
    }

    @Override
    public final void reverse()
    {
        this.animator.reverse();
    }

    @Override
    public final void start()
    {
        this.animator.start();
    }
}
