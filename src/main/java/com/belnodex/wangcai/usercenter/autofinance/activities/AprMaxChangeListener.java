/*
 * Keeps the activity's maxValue in step with the max wheel when it changes outside a scroll,
 * reading the value from row minIndex of AppConfig.aprMaxOptions.
 */
package com.belnodex.wangcai.usercenter.autofinance.activities;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.widget.wheel.OnWheelChangedListener;

/**
 * 最大收益值变化监听器
 */
final class AprMaxChangeListener implements OnWheelChangedListener {

    final AprDialogActivity activity;

    AprMaxChangeListener(AprDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemChanged(int newIndex) {
        // Intermediate items during a scroll are ignored; AprMaxScrollStateListener records the
        // final one when the scroll stops.
        if (!activity.maxScrolling) {
            activity.maxValue = AppConfig.aprMaxOptions[activity.minIndex][newIndex];
        }
    }
}
