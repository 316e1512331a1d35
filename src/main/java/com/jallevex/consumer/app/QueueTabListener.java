/*
 * Keeps the view pager in step with the selected action bar tab and reports a screen name for
 * tracking. The tab order depends on whether the fragment has a resource tab. With it, positions 0
 * to 2 are queue, resources and location; without it, 0 and 1 are queue and location. Unselecting
 * and reselecting a tab do nothing.
 */
package com.jallevex.consumer.app;

import android.app.ActionBar;
import android.app.FragmentTransaction;

import androidx.viewpager.widget.ViewPager;

public final class QueueTabListener implements ActionBar.TabListener {
    public final ViewPager viewPager;
    public final QueueListTabsFragment fragment;

    public QueueTabListener(QueueListTabsFragment fragment, ViewPager pager) {
        this.fragment = fragment;
        this.viewPager = pager;
    }

    @Override
    public final void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
        this.viewPager.setCurrentItem(tab.getPosition());
        // Example: position 1 is tracked as "Resources Screen" with the resource tab and as
        // "Location Screen" without it. Positions with no case are not tracked.
        if (this.fragment.hasResourceTab()) {
            switch (tab.getPosition()) {
                case 0:
                    JalleVexApplication.trackFragment("Queue Screen");
                    break;
                case 1:
                    JalleVexApplication.trackFragment("Resources Screen");
                    break;
                case 2:
                    JalleVexApplication.trackFragment("Location Screen");
                    break;
            }
        } else {
            switch (tab.getPosition()) {
                case 0:
                    JalleVexApplication.trackFragment("Queue Screen");
                    break;
                case 1:
                    JalleVexApplication.trackFragment("Location Screen");
                    break;
            }
        }
    }

    @Override
    public final void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
        // no-op
    }

    @Override
    public final void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
        // no-op
    }
}
