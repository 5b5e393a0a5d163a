/*
 * Handles a min-wheel change outside a scroll by switching the max wheel to the matching row of
 * AppConfig.aprMaxOptions and resetting both stored values. It repeats the styling and listener
 * setup from the activity's onCreate, so the rebuilt max wheel looks and behaves the same.
 */
package com.belnodex.wangcai.usercenter.autofinance.activities;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.widget.wheel.OnWheelChangedListener;
import com.belnodex.wangcai.widget.wheel.WheelView;

/**
 * 最小收益值变化监听器
 */
final class AprMinChangeListener implements OnWheelChangedListener {
    final AprDialogActivity activity;
    final WheelView maxWheel;

    AprMinChangeListener(AprDialogActivity activity, WheelView maxView) {
        this.activity = activity;
        maxWheel = maxView;
    }

    @Override
    public final void onItemChanged(int newIndex) {
        if (!activity.minScrolling) {
            // minIndex is set before the adapter is built, so every later lookup here uses the new
            // row.
            activity.minIndex = newIndex;

            maxWheel.setWheelBackground(R.drawable.wheel_bg_holo);
            maxWheel.setWheelForeground(R.drawable.wheel_val_holo);
            maxWheel.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
            maxWheel.setViewAdapter(activity.new AprMaxAdapter(activity, activity.minIndex));
            // Starts in the middle of the new row. With 5 options this is item 2; with 4 options
            // it is also item 2, because of integer division.
            maxWheel.setCurrentItem(AppConfig.aprMaxOptions[activity.minIndex].length / 2);

            // maxValue is reset so it always belongs to the current min row, even if the user
            // never touches the max wheel.
            activity.maxValue = AppConfig.aprMaxOptions[activity.minIndex][maxWheel.getCurrentItem()];

            maxWheel.addChangedListener(activity.maxChangeListener);
            maxWheel.addScrollListener(activity.maxScrollListener);
            activity.minValue = AppConfig.aprMinOptions[newIndex];
        }
    }
}
