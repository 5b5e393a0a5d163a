package com.belnodex.wangcai.usercenter.autofinance.activities;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.widget.wheel.OnWheelChangedListener;
import com.belnodex.wangcai.widget.wheel.WheelView;

final class MonthWheelListener implements OnWheelChangedListener {

    final TimeLimitDialogActivity activity;
    final WheelView lastWheel;

    MonthWheelListener(TimeLimitDialogActivity activity, WheelView lastWheel) {
        this.activity = activity;
        this.lastWheel = lastWheel;
    }

    @Override
    public final void onItemChanged(int newValue) {
        // This is skipped while the month wheel scrolls, and MonthScrollListener does the same
        // update on stop. updateLastWheel runs before firstValue is set.
        if (!activity.firstScrolling) {
            activity.updateLastWheel(lastWheel, newValue);
            activity.firstValue = AppConfig.FIRST_TIME_LIMITS[newValue];
        }
    }
}
