/*
 * Both setSelection overloads check whether the requested position equals the current one before
 * delegating to Spinner. If it does, they call the listener themselves with the selected view,
 * position and id. A missing listener is logged and reported rather than thrown.
 */
package com.jallevex.consumer.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Spinner that notifies its OnItemSelectedListener even when the already selected
 * position is selected again.
 */
public class StupidCustomSpinner extends Spinner {
    public static final String TAG = "StupidCustomSpinner";

    public StupidCustomSpinner(Context context) {
        super(context);
    }

    public StupidCustomSpinner(Context context, int mode) {
        super(context, mode);
    }

    public StupidCustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StupidCustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelection(int position) {
        // This must be read before super.setSelection, since afterwards the two would normally
        // match and every call would look unchanged. Example: current 2, request 2 gives true;
        // request 3 gives false and Spinner's own notification applies.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (sameSelected) {
            // Re-notify the listener, since Spinner doesn't for an unchanged selection.
            OnItemSelectedListener onItemSelectedListener = getOnItemSelectedListener();
            if (onItemSelectedListener != null) {
                // The view and id are read after super.setSelection, so they match the position
                // just set.
                onItemSelectedListener.onItemSelected(this,
                        getSelectedView(), position,
                        getSelectedItemId());
            } else {
                CustomLog.e(TAG, "Null onItemSelectedListener for position " + position);
                // The exception is only created for reporting, not thrown, so setSelection still
                // returns normally.
                JalleVexApplication.logException(new RuntimeException("Null onItemSelectedListener"));
            }
        }
    }

    @Override
    public void setSelection(int position, boolean animate) {
        // Same check as the one-argument overload; animate has no effect on the re-notification.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (sameSelected) {
            OnItemSelectedListener onItemSelectedListener = getOnItemSelectedListener();
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(this,
                        getSelectedView(), position,
                        getSelectedItemId());
            } else {
                CustomLog.e(TAG, "Null onItemSelectedListener for position " + position);
                JalleVexApplication.logException(new RuntimeException("Null onItemSelectedListener"));
            }
        }
    }
}
