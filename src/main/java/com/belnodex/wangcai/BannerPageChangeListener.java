/*
 * Handles a swipe in the home banner. The selected page is reduced modulo the number of banner
 * views and stored in IndexActivity.currentBanner, a field the auto-scroll task and the indicator
 * dots also read. The tap handler on that view's image is then bound again to the link at the same
 * index.
 */
package com.belnodex.wangcai;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.belnodex.wangcai.common.utils.AppUtils;

/**
 * Keeps the dots and the auto-scroll position on the shown banner, and makes a tap on it open
 * the banner's link.
 */
final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final IndexActivity activity;

    BannerPageChangeListener(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(final int position) {
        // An empty view list would make the modulo below divide by zero.
        if (activity.bannerViews.size() == 0) {
            return;
        }
        activity.currentBanner = position % activity.bannerViews.size();
        IndexActivity.updateIndicators(activity, activity.currentBanner);
        activity.bannerViews.get(activity.currentBanner).findViewById(R.id.tuijian_header_img)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap reads currentBanner when it happens, not when it was bound, and
                        // an empty URL string opens nothing.
                        String url = activity.bannerClickUrls.get(activity.currentBanner);
                        if (url.length() > 0) {
                            AppUtils.openH5Page(activity, "", url);
                        }
                    }
                });
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
