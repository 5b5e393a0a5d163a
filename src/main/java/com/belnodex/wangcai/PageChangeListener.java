/*
 * Forwards each selected page index of NewsActivity2's pager to selectTab, so the tab highlight
 * follows swipes; scroll progress and state changes are ignored.
 */
package com.belnodex.wangcai;

import android.support.v4.view.ViewPager;

/**
 * Keeps NewsActivity2's two tabs on the page swiped to.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final NewsActivity2 activity;

    PageChangeListener(NewsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        // The position is passed unchanged, so page i selects tab i.
        activity.selectTab(position);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
