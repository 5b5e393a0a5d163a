/*
 * Scroll listener for the first-term wheel that raises firstScrolling for the length of a drag, so
 * FirstChangeHandler skips intermediate items, and applies the resting item once on release.
 */
package com.belnodex.wangcai.ui.dialog;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.widget.wheel.OnWheelScrollListener;
import com.belnodex.wangcai.widget.wheel.WheelView;

/**
 * While the first wheel is dragged its changes are skipped; on release the last wheel follows its
 * resting item.
 */
final class FirstScrollHandler implements OnWheelScrollListener {
    final TimeLimitDialogActivity activity;
    final WheelView lastWheelView;
    final WheelView firstWheelView;

    FirstScrollHandler(TimeLimitDialogActivity activity, WheelView lastWheelView, WheelView firstWheelView) {
        this.activity = activity;
        this.lastWheelView = lastWheelView;
        this.firstWheelView = firstWheelView;
    }

    @Override
    public final void onScrollStart() {
        activity.firstScrolling = true;
    }

    @Override
    public final void onScrollStop() {
        // Lowering the flag, refilling the last wheel with the current item, then reading
        // TIMELIMIT_START at that item gives the same state as one non-drag change; e.g. resting
        // on item 1 passes 1 and stores TIMELIMIT_START[1].
        activity.firstScrolling = false;
        TimeLimitDialogActivity.updateLastWheel(activity, lastWheelView, firstWheelView.getCurrentItem());
        activity.firstValue = AppConfig.TIMELIMIT_START[firstWheelView.getCurrentItem()];
    }
}
