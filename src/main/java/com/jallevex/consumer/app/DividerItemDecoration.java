/*
 * Draws a drawable as a separator between the items of a RecyclerView, and optionally before the
 * first item and after the last. getItemOffsets reserves a gap ahead of each item. The gap is the
 * drawable's intrinsic height in vertical lists and its intrinsic width in horizontal ones.
 * onDrawOver then paints the drawable into that gap after the children are drawn. Both paths call
 * resolveOrientation, which reads the LinearLayoutManager once and caches its orientation in the
 * orientation field. The drawable comes from the theme's listDivider attribute or a resource ID,
 * or is passed in directly. When it is null, both offsets and drawing are skipped.
 */
package com.jallevex.consumer.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Marks the orientation as not yet resolved; it differs from both
     * LinearLayoutManager.HORIZONTAL (0) and VERTICAL (1).
     */
    private static final int ORIENTATION_NONE = -1;
    /**
     * May be null, for instance when the theme defines no listDivider; both overrides check for
     * this before touching it.
     */
    public final Drawable divider;
    /**
     * When false, the item at adapter position 0 gets no leading gap and no divider.
     */
    public boolean showFirstDivider = false;
    public boolean showLastDivider = false;
    /**
     * Cached result of resolveOrientation; it stays ORIENTATION_NONE until the first offset or
     * draw pass, and is never reset afterwards.
     */
    public int orientation = ORIENTATION_NONE;

    /**
     * Chains to the attribute constructor to load the drawable, then overrides the two flags set
     * by field initializers.
     */
    public DividerItemDecoration(Context mContext, AttributeSet attrs, boolean showFirstDivider, boolean showLastDivider) {
        this(mContext, attrs);
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
    }

    public DividerItemDecoration(Context mContext, AttributeSet attrs) {
        // Only android.R.attr.listDivider is requested, so index 0 of the returned array holds it.
        final TypedArray a = mContext
                .obtainStyledAttributes(attrs, new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        // The TypedArray must be recycled after use; the drawable already read from it remains
        // usable.
        a.recycle();
    }


    public DividerItemDecoration(Context mContext, int resId, boolean showFirstDivider, boolean showLastDivider) {
        this(mContext, resId);
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
    }

    /**
     * Initializes the divider used by this ItemDecoration.
     *
     * @param mContext context to read the divider drawable
     * @param resId    ID of the Drawable resource to be used as a divider
     */
    public DividerItemDecoration(Context mContext, int resId) {
        divider = ContextCompat.getDrawable(mContext, resId);
    }

    public DividerItemDecoration(Drawable divider, boolean showFirstDivider, boolean showLastDivider) {
        this(divider);
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
    }

    /**
     * Initializes the divider used by this ItemDecoration.
     *
     * @param divider divider to be used
     */
    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    /**
     * Resolves the orientation from the LinearLayoutManager on first use and caches it.
     */
    public final int resolveOrientation(@NonNull RecyclerView parent) {
        // Only the first call touches the layout manager; later calls return the cached value even
        // if the layout manager has changed.
        if (orientation == ORIENTATION_NONE) {
            if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
                // Thrown when there is no layout manager at all, since instanceof is false for
                // null, or when it is not a LinearLayoutManager; subclasses of LinearLayoutManager
                // pass.
                throw new IllegalStateException("DividerItemDecoration can only be used with a " +
                        "LinearLayoutManager.");
            }

            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            // Any orientation other than HORIZONTAL is stored as VERTICAL.
            if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                orientation = LinearLayoutManager.HORIZONTAL;
            } else {
                orientation = LinearLayoutManager.VERTICAL;
            }
        }
        return orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base implementation zeroes outRect, so each early return below leaves the item with
        // no gap.
        super.getItemOffsets(outRect, view, parent, state);
        if (divider == null) {
            return;
        }
        // NO_POSITION is returned for views not currently bound to an adapter position, such as
        // views being removed; they get no gap.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || (position == 0 && !showFirstDivider)) {
            return;
        }
        if (orientation == ORIENTATION_NONE) {
            resolveOrientation(parent);
        }
        // For example, with a 2px-high divider and 5 items in a vertical list, positions 1 to 4
        // get top=2. Position 0 gets nothing unless showFirstDivider is set. Position 4 also gets
        // bottom=2 when showLastDivider is set.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.top = divider.getIntrinsicHeight();
            if (showLastDivider && position == state.getItemCount() - 1)
                outRect.bottom = outRect.top;
        } else {
            outRect.left = divider.getIntrinsicWidth();
            if (showLastDivider && position == state.getItemCount() - 1)
                outRect.right = outRect.left;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            super.onDrawOver(c, parent, state);
            return;
        }

        // Initialize variables needed for drawing the divider
        final int dividerOrientation = (orientation == ORIENTATION_NONE)
                ? resolveOrientation(parent)
                : orientation;

        // Counts only attached children, so dividers are drawn only for items currently laid out.
        final int childCount = parent.getChildCount();
        int headLeft = 0;
        int headTop = 0;
        int tailBottom = 0;
        int tailRight = 0;

        final int dividerSize;

        // The cross-axis extent is fixed here: vertical dividers span the padded width and
        // horizontal ones the padded height. The main-axis edges are filled per child in the loop.
        // RecyclerView.VERTICAL has the same value as LinearLayoutManager.VERTICAL.
        if (dividerOrientation == RecyclerView.VERTICAL) {
            dividerSize = divider.getIntrinsicHeight();
            headLeft = parent.getPaddingLeft();
            tailRight = parent.getWidth() - parent.getPaddingRight();
            headTop = 0;
            tailBottom = 0;
        } else {
            dividerSize = divider.getIntrinsicWidth();
            headTop = parent.getPaddingTop();
            tailBottom = parent.getHeight() - parent.getPaddingBottom();
            headLeft = 0;
            tailRight = 0;
        }

        // Draw the dividers
        RecyclerView.LayoutParams layoutParams;
        // The loop index counts attached children currently laid out, not adapter positions; the
        // child at adapter position 0 is skipped unless showFirstDivider is set.
        int start = 0;
        for (int i = start; i < childCount; i++) {
            View currChild = parent.getChildAt(i);
            if (!showFirstDivider && parent.getChildAdapterPosition(currChild) == 0) {
                continue;
            }
            layoutParams = (RecyclerView.LayoutParams) currChild.getLayoutParams();
            if (dividerOrientation == RecyclerView.VERTICAL) {
                // Puts the divider in the gap getItemOffsets reserved before the child, ending
                // just outside the child's margin. For example, top=100, topMargin=4 and
                // dividerSize=2 give a divider spanning y=94 to 96.
                headTop = currChild.getTop() - layoutParams.topMargin - dividerSize;
                tailBottom = headTop + dividerSize;
            } else {
                headLeft = currChild.getLeft() - layoutParams.leftMargin - dividerSize;
                tailRight = headLeft + dividerSize;
            }
            divider.setBounds(headLeft, headTop, tailRight, tailBottom);
            divider.draw(c);
        }

        //Draw the last divider (if it wasn't drawn yet in previous loop)
        if (showLastDivider && childCount > 0) {
            View lastChild = parent.getChildAt(childCount - 1);
            // Drawn only when the last attached child is the adapter's last item, that is, when
            // the end of the list is on screen. The divider starts right after that child's bottom
            // or right margin, in the trailing gap getItemOffsets added.
            if (parent.getChildAdapterPosition(lastChild) == state.getItemCount() - 1) {
                layoutParams = (RecyclerView.LayoutParams) lastChild.getLayoutParams();
                if (dividerOrientation == RecyclerView.VERTICAL) {
                    headTop = lastChild.getBottom() + layoutParams.bottomMargin;
                    tailBottom = headTop + dividerSize;
                } else {
                    headLeft = lastChild.getRight() + layoutParams.rightMargin;
                    tailRight = headLeft + dividerSize;
                }
                divider.setBounds(headLeft, headTop, tailRight, tailBottom);
                divider.draw(c);
            }
        }
    }
}
