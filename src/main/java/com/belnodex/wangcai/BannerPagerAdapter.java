/*
 * Serves banner pages from IndexActivity.bannerViews, reducing each position modulo the list size,
 * so position 4 with 3 views shows view 1. Views are attached to and detached from bannerPager
 * directly, not through the container argument, and the page object is the view itself.
 */
package com.belnodex.wangcai;

import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * The home banner's adapter once the banner list has loaded: one page per banner image.
 */
class BannerPagerAdapter extends PagerAdapter {
    final IndexActivity activity;

    BannerPagerAdapter(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        // With no views yet there is nothing to add, and the modulo would divide by zero.
        if (activity.bannerViews.size() == 0) {
            return null;
        }
        View view = activity.bannerViews.get(position % activity.bannerViews.size());
        activity.bannerPager.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        if (activity.bannerViews.size() == 0) {
            return;
        }
        activity.bannerPager.removeView(activity.bannerViews.get(position % activity.bannerViews.size()));
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // A page matches only its own view, because instantiateItem returns the view as the page
        // object.
        return view == object;
    }

    @Override
    public int getCount() {
        // The page count follows the image URL list, not the view list.
        return activity.bannerImageUrls.size();
    }
}
