/*
 * Holds the shared state behind AnimatedStateListDrawableCompat. On top of the container state, it
 * keeps a transitions map keyed by packed pairs of state ids, and a state array. A state built
 * from another one shares both maps with it, and mutate swaps them for clones so later edits stay
 * with this copy.
 */
package app.animation;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.AnimatedStateListDrawableCompat;
import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

public final class AnimatedStateListState extends DrawableContainerState
{
    public LongSparseArray transitions;
    public SparseArrayCompat stateArray;
    @Override
    public final Drawable newDrawable()
    {
        return new AnimatedStateListDrawableCompat( this, (Resources)null );
    }

    @Override
    public final Drawable newDrawable( Resources res )
    {
        return new AnimatedStateListDrawableCompat( this, res );
    }

    @Override
    public final void mutate()
    {
        this.transitions = this.transitions.clone();
        this.stateArray = this.stateArray.clone();
    }

    public final int addTransition( int fromId, int toId, Drawable drawable, boolean reversible )
    {
        int index = addChild( drawable );
        // keys pack both ids into one long, values the child index plus flag bits
        long fromKey = (long)fromId << 32;
        long key = fromKey | (long)toId;
        // Bit 33 of the stored value marks a transition added as reversible, and bit 32 marks the
        // swapped entry written below.
        long reversibleFlag = 0L;
        if ( reversible )
            reversibleFlag = 0x200000000L;

        this.transitions.append( key, (long)index | reversibleFlag );
        if ( reversible )
            this.transitions.append( (long)fromId | (long)toId << 32, 0x100000000L | (long)index | reversibleFlag );
        return index;
    }

    public AnimatedStateListState( AnimatedStateListState state, AnimatedStateListDrawableCompat animatedStateListDrawableCompat, Resources resources )
    {
        super( state, animatedStateListDrawableCompat, resources );
        if ( state != null )
        {
            this.transitions = state.transitions;
            this.stateArray = state.stateArray;
        }
        else
        {
            this.transitions = new LongSparseArray();
            this.stateArray = new SparseArrayCompat();
        }
    }
}
