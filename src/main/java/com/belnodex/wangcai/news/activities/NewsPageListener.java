/*
 * Keeps NewsActivity's tab selection in step with the pager by calling selectTab whenever a page
 * is selected; scroll callbacks do nothing.
 */
package com.belnodex.wangcai.news.activities;

import android.support.v4.view.ViewPager;

final class NewsPageListener implements ViewPager.OnPageChangeListener {

	final NewsActivity activity;

	NewsPageListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		if (position == 0) {
			activity.selectTab(0);
		} else if (position == 1) {
			activity.selectTab(1);
		} else {
			activity.selectTab(2);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

}
