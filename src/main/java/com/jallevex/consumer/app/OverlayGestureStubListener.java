/*
 * Returns true for both single taps and long presses on map overlay items, marking them handled
 * without using the item or index.
 */
package com.jallevex.consumer.app;

import org.osmdroid.views.overlay.ItemizedIconOverlay;

@SuppressWarnings("rawtypes")
public final  class OverlayGestureStubListener implements ItemizedIconOverlay.OnItemGestureListener {

    @Override
    public boolean onItemSingleTapUp(int index, Object item) {
        return true;
    }

    @Override
    public boolean onItemLongPress(final int index, final Object object) {
        return true;
    }

}
