package com.belnodex.wangcai.usercenter.autofinance.activities;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.widget.wheel.OnWheelScrollListener;
import com.belnodex.wangcai.widget.wheel.WheelView;

/**
 * The index of firstWheel picks FIRST_TIME_LIMITS. lastWheel is passed to updateLastWheel
 * together with that same index.
 */
final class MonthScrollListener implements OnWheelScrollListener {

    final TimeLimitDialogActivity activity;
    final WheelView lastWheel;
    final WheelView firstWheel;

    MonthScrollListener(TimeLimitDialogActivity activity, WheelView lastWheel,
            WheelView firstWheel) {
        this.activity = activity;
        this.lastWheel = lastWheel;
        this.firstWheel = firstWheel;
    }

    @Override
    public final void onScrollStart() {
        activity.firstScrolling = true;
    }

    @Override
    public final void onScrollStop() {
        // The flag is cleared first, then the same two steps as MonthWheelListener run on the
        // resting item of firstWheel.
        activity.firstScrolling = false;
        activity.updateLastWheel(lastWheel, firstWheel.getCurrentItem());
        activity.firstValue = AppConfig.FIRST_TIME_LIMITS[firstWheel.getCurrentItem()];
    }
}
