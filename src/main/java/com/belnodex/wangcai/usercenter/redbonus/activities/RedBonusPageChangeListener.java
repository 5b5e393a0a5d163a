/*
 * Sends tracking events when the user swipes between red bonus pages, but only while the
 * activity's tabTag is "red".
 */
package com.belnodex.wangcai.usercenter.redbonus.activities;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import unnamed.EventTracker;

final class RedBonusPageChangeListener
		implements ViewPager.OnPageChangeListener {

	final UserCenterDetailActivity activity;

	RedBonusPageChangeListener(
			UserCenterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position,
			float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		// 红包页面切换时上报统计事件
		if (TextUtils.equals(activity.tabTag, "red")) {
			// Position 0 and any position past 2 send nothing, while positions 1 and 2 each send
			// their own event name.
			switch (position) {
			case 0:
				break;

			case 1:
				EventTracker.onEvent("hongbao_ysy");
				break;

			case 2:
				EventTracker.onEvent("hongbao_ygq");
				break;

			default:
				break;
			}
		}
	}

}
