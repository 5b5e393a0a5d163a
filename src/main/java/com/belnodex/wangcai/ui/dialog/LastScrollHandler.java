/*
 * Scroll listener for the last-term wheel that brackets each drag with lastScrolling, the flag
 * LastChangeHandler checks, and records a single value once the wheel settles.
 */
package com.belnodex.wangcai.ui.dialog;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.widget.wheel.OnWheelScrollListener;
import com.belnodex.wangcai.widget.wheel.WheelView;

/**
 * While the last wheel is dragged its changes are skipped; on release its resting item is recorded.
 */
final class LastScrollHandler implements OnWheelScrollListener {
    final TimeLimitDialogActivity activity;
    final WheelView lastWheelView;

    LastScrollHandler(TimeLimitDialogActivity activity, WheelView lastWheelView) {
        this.activity = activity;
        this.lastWheelView = lastWheelView;
    }

    @Override
    public final void onScrollStart() {
        activity.lastScrolling = true;
    }

    @Override
    public final void onScrollStop() {
        activity.lastScrolling = false;
        // The flag drops before the read; the value comes from row lastIndex at the wheel's
        // resting item, e.g. row 0, item 2 gives TIMELIMIT_END[0][2].
        activity.lastValue = AppConfig.TIMELIMIT_END[activity.lastIndex][lastWheelView.getCurrentItem()];
    }
}
