/*
 * Marks every single tap and long press on an overlay item as handled by returning true, and does
 * nothing else with it.
 */
package com.jallevex.consumer.app;

import org.osmdroid.views.overlay.ItemizedIconOverlay;

@SuppressWarnings("rawtypes")
public final class OverlayTapListener implements ItemizedIconOverlay.OnItemGestureListener {

    @Override
    public boolean onItemSingleTapUp(int index, Object item) {
        return true;
    }

    @Override
    public boolean onItemLongPress(final int index, final Object object) {
        return true;
    }
}
