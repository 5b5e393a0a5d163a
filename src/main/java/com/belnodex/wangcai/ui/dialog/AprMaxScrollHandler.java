/*
 * Scroll listener for the max-rate wheel that brackets each drag with
 * AprDialogActivity.maxScrolling, the flag AprMaxChangeHandler checks, then records one value once
 * the wheel settles.
 */
package com.belnodex.wangcai.ui.dialog;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.widget.wheel.OnWheelScrollListener;
import com.belnodex.wangcai.widget.wheel.WheelView;

/**
 * While the max wheel is dragged its changes are skipped; on release its resting item is recorded.
 */
final class AprMaxScrollHandler implements OnWheelScrollListener {
    final AprDialogActivity activity;
    final WheelView maxWheelView;

    AprMaxScrollHandler(AprDialogActivity activity, WheelView maxWheelView) {
        this.activity = activity;
        this.maxWheelView = maxWheelView;
    }

    @Override
    public final void onScrollStart() {
        activity.maxScrolling = true;
    }

    @Override
    public final void onScrollStop() {
        // The flag drops before the read; the value comes from row maxIndex at the wheel's resting
        // item, e.g. row 0, item 3 gives APR_MAX[0][3].
        activity.maxScrolling = false;
        activity.maxValue = AppConfig.APR_MAX[activity.maxIndex][maxWheelView.getCurrentItem()];
    }
}
