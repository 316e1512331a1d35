/*
 * Wraps an Animatable as a StateTransition, so start and stop calls are passed on to it. The type
 * fixed at construction picks whether to call it through the Animatable interface or to cast it to
 * AnimatedVectorDrawableCompat first.
 */
package app.animation;

import android.graphics.drawable.Animatable;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import transition.StateTransition;

public final class AnimatableController extends StateTransition
{
    // 0 drives the Animatable directly, any other value as an AnimatedVectorDrawableCompat
    public final int type;
    public final Animatable animatable;

    public AnimatableController( Animatable animatable, int type )
    {
        super();
        this.type = type;
        this.animatable = animatable;
    }

    @Override
    public final void stop()
    {
        int currentType = this.type;
        switch ( currentType )
        {
            case 0:
                this.animatable.stop();
                break;
            // A nonzero type with an animatable that is not an AnimatedVectorDrawableCompat throws
            // ClassCastException here, and at the matching cast in start.
            default:
                ( (AnimatedVectorDrawableCompat)this.animatable ).stop();
                break;
        }
    }

    @Override
    public final void start()
    {
        int currentType = this.type;
        switch ( currentType )
        {
            case 0:
                this.animatable.start();
                break;
            default:
                ( (AnimatedVectorDrawableCompat)this.animatable ).start();
                break;
        }
    }
}
