package com.belnodex.wangcai.usercenter.autofinance.activities;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.widget.wheel.OnWheelScrollListener;
import com.belnodex.wangcai.widget.wheel.WheelView;

/**
 * The index of wheelView1 picks FIRST_TIME_LIMITS. wheelView is passed to getLastWheelViewData
 * together with that same index.
 */
final class MonthScrollListener implements OnWheelScrollListener {

    final TimeLimitDialogActivity activity;
    final WheelView wheelView;
    final WheelView wheelView1;

    MonthScrollListener(TimeLimitDialogActivity activity, WheelView wheelView,
            WheelView wheelView1) {
        this.activity = activity;
        this.wheelView = wheelView;
        this.wheelView1 = wheelView1;
    }

    @Override
    public final void onScrollStart() {
        activity.firstScrolling = true;
    }

    @Override
    public final void onScrollStop() {
        // The flag is cleared first, then the same two steps as MonthWheelListener run on the
        // resting item of wheelView1.
        activity.firstScrolling = false;
        activity.getLastWheelViewData(wheelView, wheelView1.getCurrentItem());
        activity.firstValue = AppConfig.FIRST_TIME_LIMITS[wheelView1.getCurrentItem()];
    }
}
