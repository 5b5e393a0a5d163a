/*
 * Change listener for TimeLimitDialogActivity's first-term wheel: outside a drag, each new item
 * refills the last wheel through updateLastWheel and stores the matching TIMELIMIT_START entry.
 */
package com.belnodex.wangcai.ui.dialog;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.widget.wheel.OnWheelChangedListener;
import com.belnodex.wangcai.widget.wheel.WheelView;

/**
 * A new first term refills the last wheel with its row, unless the first wheel is being dragged.
 */
final class FirstChangeHandler implements OnWheelChangedListener {
    final TimeLimitDialogActivity activity;
    final WheelView lastWheelView;

    FirstChangeHandler(TimeLimitDialogActivity activity, WheelView lastWheelView) {
        this.activity = activity;
        this.lastWheelView = lastWheelView;
    }

    @Override
    public final void onItemChanged(int newIndex) {
        if (!activity.firstScrolling) {
            // The last wheel is refilled before firstValue is set; picking item 2 passes 2 to
            // updateLastWheel and stores TIMELIMIT_START[2].
            TimeLimitDialogActivity.updateLastWheel(activity, lastWheelView, newIndex);
            activity.firstValue = AppConfig.TIMELIMIT_START[newIndex];
        }
    }
}
