package com.belnodex.wangcai.homepage.activities;

final class BannerAutoScrollTask implements Runnable {
    final IndexActivity activity;

    BannerAutoScrollTask(IndexActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // Reschedules itself every 5000 ms even with zero pages, so the loop keeps running until
        // the callback is removed from the pager.
        if (activity.pageCount == 0) {
            activity.pager.postDelayed(activity.autoScrollTask, 5000L);
            return;
        }

        // On first load the banners restart at page 0. Otherwise counter wraps after the last
        // view, so 3 views cycle 0, 1, 2, 0.
        if (activity.firstLoad) {
            activity.counter = 0;
            IndexActivity.restartBanners(activity);
        } else if (activity.counter == activity.pageViews.size() - 1) {
            activity.counter = 0;
        } else {
            activity.counter++;
        }

        activity.pager.setCurrentItem(activity.counter);
        IndexActivity.updateIndicator(activity, activity.counter);
        activity.pager.postDelayed(activity.autoScrollTask, 5000L);

    }

}
