/*
 * Change listener for TimeLimitDialogActivity's last-term wheel that reads TIMELIMIT_END, row
 * chosen by the activity's lastIndex.
 */
package com.belnodex.wangcai.ui.dialog;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.widget.wheel.OnWheelChangedListener;

/**
 * Records the last term picked in row lastIndex, unless the last wheel is being dragged.
 */
final class LastChangeHandler implements OnWheelChangedListener {
    final TimeLimitDialogActivity activity;

    LastChangeHandler(TimeLimitDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemChanged(int newIndex) {
        // lastScrolling is raised by LastScrollHandler during a drag. Example: lastIndex 1 and
        // newIndex 3 store TIMELIMIT_END[1][3].
        if (!activity.lastScrolling) {
            activity.lastValue = AppConfig.TIMELIMIT_END[activity.lastIndex][newIndex];
        }
    }
}
