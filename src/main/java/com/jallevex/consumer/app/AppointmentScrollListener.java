package com.jallevex.consumer.app;

import android.widget.AbsListView;

public final class AppointmentScrollListener implements AbsListView.OnScrollListener {
    public final AppointmentSelectFragment fragment;

    public AppointmentScrollListener(final AppointmentSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {

    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
                         final int visibleItemCount, final int totalItemCount) {
        // The visibleItemCount check guards getChildAt(0) against an empty list, which disables
        // refresh. Refresh is enabled only when the first row's top is fully visible.
        if (firstVisibleItem == 0 && visibleItemCount > 0 &&
                view.getChildAt(0).getTop() >= 0) {
            // If the user is at the top of the appointment list, then enable swiping down
            // to refresh the list
            fragment.swipeRefreshLayout.setEnabled(true);
        } else {
            fragment.swipeRefreshLayout.setEnabled(false);
        }
    }
}
