/*
 * Raises lastScrolling on TimeLimitDialogActivity for the length of a wheel scroll so
 * TimeLimitLastChangeListener stands aside, then sets lastValue once. The WheelView is held
 * because the stop event carries no position, so the resting item is read back from the wheel.
 */
package com.belnodex.wangcai.usercenter.autofinance.activities;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.widget.wheel.OnWheelScrollListener;
import com.belnodex.wangcai.widget.wheel.WheelView;

final class TimeLimitLastScrollListener implements OnWheelScrollListener {

    final TimeLimitDialogActivity activity;
    final WheelView wheelView;

    TimeLimitLastScrollListener(TimeLimitDialogActivity activity, WheelView wheelView) {
        this.activity = activity;
        this.wheelView = wheelView;
    }

    @Override
    public final void onScrollStart() {
        // Only onScrollStop clears this, so until then TimeLimitLastChangeListener leaves
        // lastValue alone.
        activity.lastScrolling = true;
    }

    @Override
    public final void onScrollStop() {
        // The flag is cleared and the resting item is read, because change events during the
        // scroll were skipped. The item must fall within row lastIndex of LAST_TIME_LIMITS.
        activity.lastScrolling = false;
        activity.lastValue = AppConfig.LAST_TIME_LIMITS[activity.lastIndex][wheelView.getCurrentItem()];
    }
}
