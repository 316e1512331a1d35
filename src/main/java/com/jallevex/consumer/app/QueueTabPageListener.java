/*
 * Mirrors a swipe in the view pager onto the action bar by selecting the navigation item at the
 * new page position. It pairs with QueueTabListener, which moves the pager when a tab is chosen.
 */
package com.jallevex.consumer.app;

import androidx.viewpager.widget.ViewPager;

public final class QueueTabPageListener extends ViewPager.SimpleOnPageChangeListener {
    public final QueueListTabsFragment fragment;

    public QueueTabPageListener(QueueListTabsFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int position) {
        try {
            this.fragment.getActivity().getActionBar().setSelectedNavigationItem(position);
        } catch (IllegalStateException ex) {
            CustomLog.e("JalleVex QLTabsFragment", "IllegalStateException when setting selected navigation tab!");
        }
    }
}
