/*
 * Scroll listener for the min-rate wheel that raises minScrolling for the length of a drag, so
 * AprMinChangeHandler skips intermediate items, and applies the resting item once on release.
 */
package com.belnodex.wangcai.ui.dialog;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.widget.wheel.OnWheelScrollListener;
import com.belnodex.wangcai.widget.wheel.WheelView;

/**
 * While the min wheel is dragged its changes are skipped; on release the max wheel follows its
 * resting item.
 */
final class AprMinScrollHandler implements OnWheelScrollListener {
    final AprDialogActivity activity;
    final WheelView maxWheelView;
    final WheelView minWheelView;

    AprMinScrollHandler(AprDialogActivity activity, WheelView maxWheelView, WheelView minWheelView) {
        this.activity = activity;
        this.maxWheelView = maxWheelView;
        this.minWheelView = minWheelView;
    }

    @Override
    public final void onScrollStart() {
        activity.minScrolling = true;
    }

    @Override
    public final void onScrollStop() {
        // Lowering the flag, refilling the max wheel with the current item, then reading APR_MIN
        // at that same item gives the same state as one non-drag change to it; e.g. resting on
        // item 4 passes 4 and stores APR_MIN[4].
        activity.minScrolling = false;
        AprDialogActivity.updateMaxWheel(activity, maxWheelView, minWheelView.getCurrentItem());
        activity.minValue = AppConfig.APR_MIN[minWheelView.getCurrentItem()];
    }
}
