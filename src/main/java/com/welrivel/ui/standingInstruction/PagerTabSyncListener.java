/*
 * Moves a ViewPager to the page matching whichever tab is selected; unselect and reselect events
 * change nothing.
 */
package com.welrivel.ui.standingInstruction;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

final class PagerTabSyncListener implements TabLayout.OnTabSelectedListener {
    private final ViewPager viewPager;

    PagerTabSyncListener(final ViewPager viewPager) { this.viewPager = viewPager; }

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        // Tab positions map one-to-one to pager pages.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {
        // no-op
    }

    @Override
    public void onTabReselected(final TabLayout.Tab tab) {
        // no-op
    }
}
