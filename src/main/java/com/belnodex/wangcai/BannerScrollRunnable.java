/*
 * Posted on bannerPager with a 5000 ms delay. Each run advances IndexActivity.currentBanner,
 * selects that page, refreshes the dots, and posts activity.autoScrollTask again, so the loop
 * lasts until that callback is removed.
 */
package com.belnodex.wangcai;

/**
 * Turns the home banner to the next page every 5 seconds, wrapping after the last one; the first
 * run after a load starts again at page 0.
 */
final class BannerScrollRunnable implements Runnable {
    final IndexActivity activity;

    BannerScrollRunnable(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // With no banners it only reschedules, so the loop keeps running until banners arrive.
        if (activity.bannerCount == 0) {
            activity.bannerPager.postDelayed(activity.autoScrollTask, 5000L);
            return;
        }
        if (activity.firstLoad) {
            activity.currentBanner = 0;
            IndexActivity.clearFirstLoad(activity);
        } else if (activity.currentBanner >= activity.bannerViews.size() - 1) {
            activity.currentBanner = 0;
        } else {
            activity.currentBanner++;
        }
        activity.bannerPager.setCurrentItem(activity.currentBanner);
        IndexActivity.updateIndicators(activity, activity.currentBanner);
        activity.bannerPager.postDelayed(activity.autoScrollTask, 5000L);
    }
}
