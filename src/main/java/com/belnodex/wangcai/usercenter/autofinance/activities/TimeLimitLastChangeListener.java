/*
 * Keeps TimeLimitDialogActivity.lastValue in step with a time-limit wheel as it changes item by
 * item. It pairs with TimeLimitLastScrollListener through the shared lastScrolling flag: this
 * class writes only outside a scroll, and the scroll listener writes once when the scroll ends.
 */
package com.belnodex.wangcai.usercenter.autofinance.activities;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.widget.wheel.OnWheelChangedListener;

final class TimeLimitLastChangeListener implements OnWheelChangedListener {

    final TimeLimitDialogActivity activity;

    TimeLimitLastChangeListener(TimeLimitDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemChanged(int newValue) {
        // Changes during a scroll are ignored, and TimeLimitLastScrollListener reads the final value
        // on stop. lastIndex picks the row and newValue the column.
        if (!activity.lastScrolling) {
            activity.lastValue = AppConfig.LAST_TIME_LIMITS[activity.lastIndex][newValue];
        }
    }
}
