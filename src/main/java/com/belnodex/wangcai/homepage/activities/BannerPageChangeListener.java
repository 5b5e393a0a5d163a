package com.belnodex.wangcai.homepage.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.belnodex.wangcai.R;

final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final IndexActivity activity;

    BannerPageChangeListener(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        if (activity.pageViews.size() == 0) {
            return;
        }

        // counter is reduced into the range of pageViews before it drives the pager and the
        // indicator.
        activity.counter = position % activity.pageViews.size();
        activity.pager.setCurrentItem(activity.counter);
        IndexActivity.updateIndicator(activity, activity.counter);
        View view = activity.pageViews.get(activity.counter);
        // A new listener is attached on every selection, carrying the banner the page shows.
        view.findViewById(R.id.tuijian_header_img).setOnClickListener(new BannerClickListener(this, activity.counter));
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int position) {
    }

}
