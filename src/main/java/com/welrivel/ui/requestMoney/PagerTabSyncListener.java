/*
 * Forwards tab selection to a ViewPager. The selected tab's position is used directly as the page
 * index, so tab order must match page order; unselect and reselect events do nothing.
 */
package com.welrivel.ui.requestMoney;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/** Keeps view pager and tab layout in sync. */
public final class PagerTabSyncListener implements TabLayout.OnTabSelectedListener {

    public final ViewPager pager;

    public PagerTabSyncListener(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Intentionally ignored.
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Intentionally ignored.
    }
}
