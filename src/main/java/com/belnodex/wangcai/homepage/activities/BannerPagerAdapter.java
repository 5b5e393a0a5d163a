package com.belnodex.wangcai.homepage.activities;

import android.view.View;

/**
 * The page count follows imageUrls, but views come from pageViews by modulo. The two lists may
 * therefore differ in length without an index error.
 */
final class BannerPagerAdapter extends android.support.v4.view.PagerAdapter {
    final IndexActivity activity;

    BannerPagerAdapter(IndexActivity activity) {
        this.activity = activity;
    }

    public final Object instantiateItem(View view, int position) {
        // With no views, instantiateItem returns null and destroyItem does nothing.
        if (activity.pageViews.size() == 0) {
            return null;
        }
        view = activity.pageViews.get(position % activity.pageViews.size());
        activity.pager.addView(view);
        return view;

    }

    public final void destroyItem(View view, int position, Object object) {
        if (activity.pageViews.size() == 0) {
            return;
        }
        view = activity.pageViews.get(position % activity.pageViews.size());
        activity.pager.removeView(view);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final int getCount() {
        return activity.imageUrls.size();
    }
}
