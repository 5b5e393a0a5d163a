package com.belnodex.wangcai.homepage.activities;

import android.view.View;

/**
 * Always reports 5 pages and wraps positions onto pageViews by modulo. For example, with 2 views
 * position 3 shows view 1.
 */
final class LoopPagerAdapter extends android.support.v4.view.PagerAdapter {
    final IndexActivity activity;

    LoopPagerAdapter(IndexActivity activity) {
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
        return 5;
    }
}
