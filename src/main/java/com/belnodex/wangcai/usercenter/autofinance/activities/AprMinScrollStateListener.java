/*
 * Handles a scroll on the min wheel. While the scroll runs, the min change listener is held off.
 * When it stops, the max wheel gets the options for the min wheel's final item and both stored
 * values are reset. It does the same rebuild as AprMinChangeListener, but reads the index from the
 * min wheel itself, because the changes made during the scroll were skipped.
 */
package com.belnodex.wangcai.usercenter.autofinance.activities;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.widget.wheel.OnWheelScrollListener;
import com.belnodex.wangcai.widget.wheel.WheelView;

/**
 * 最小收益值滚动状态监听器
 */
final class AprMinScrollStateListener implements OnWheelScrollListener {
    final AprDialogActivity activity;
    final WheelView maxWheel;
    final WheelView minWheel;

    AprMinScrollStateListener(AprDialogActivity activity, WheelView maxView, WheelView minView) {
        this.activity = activity;
        maxWheel = maxView;
        minWheel = minView;
    }

    @Override
    public final void onScrollStart() {
        activity.minScrolling = true;
    }

    @Override
    public final void onScrollStop() {
        // Cleared first so that later change events from the min wheel are handled again.
        activity.minScrolling = false;
        activity.minIndex = minWheel.getCurrentItem();

        maxWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        maxWheel.setWheelForeground(R.drawable.wheel_val_holo);
        maxWheel.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        maxWheel.setViewAdapter(activity.new AprMaxAdapter(activity, activity.minIndex));
        // Picks the middle of the row. For example, 6 options gives item 3, which becomes the new
        // maxValue below.
        maxWheel.setCurrentItem(AppConfig.aprMaxOptions[activity.minIndex].length / 2);

        activity.maxValue = AppConfig.aprMaxOptions[activity.minIndex][maxWheel.getCurrentItem()];

        maxWheel.addChangedListener(activity.maxChangeListener);
        maxWheel.addScrollListener(activity.maxScrollListener);
        activity.minValue = AppConfig.aprMinOptions[minWheel.getCurrentItem()];
    }
}
