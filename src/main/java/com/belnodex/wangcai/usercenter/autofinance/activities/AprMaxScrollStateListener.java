/*
 * Marks the max wheel as scrolling while a fling runs, and when it stops stores the wheel's final
 * item as the activity's maxValue. Together with AprMaxChangeListener, this writes maxValue once
 * per scroll rather than once for each item passed.
 */
package com.belnodex.wangcai.usercenter.autofinance.activities;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.widget.wheel.OnWheelScrollListener;
import com.belnodex.wangcai.widget.wheel.WheelView;

/**
 * 最大收益值滚动状态监听器
 */
final class AprMaxScrollStateListener implements OnWheelScrollListener {

    final AprDialogActivity activity;
    final WheelView wheel;

    AprMaxScrollStateListener(AprDialogActivity activity, WheelView maxView) {
        this.activity = activity;
        wheel = maxView;
    }

    @Override
    public final void onScrollStart() {
        activity.maxScrolling = true;
    }

    @Override
    public final void onScrollStop() {
        activity.maxScrolling = false;
        // The row comes from minIndex, the same row the max wheel's current adapter was built
        // with.
        activity.maxValue = AppConfig.aprMaxOptions[activity.minIndex][wheel.getCurrentItem()];
    }
}
