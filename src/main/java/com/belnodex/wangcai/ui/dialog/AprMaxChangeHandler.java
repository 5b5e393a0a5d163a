/*
 * Change listener for AprDialogActivity's max-rate wheel that stores a value from the two-level
 * AppConfig.APR_MAX table, row chosen by the activity's maxIndex.
 */
package com.belnodex.wangcai.ui.dialog;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.widget.wheel.OnWheelChangedListener;

/**
 * Records the maximum rate picked in row maxIndex, unless the max wheel is being dragged.
 */
final class AprMaxChangeHandler implements OnWheelChangedListener {
    final AprDialogActivity activity;

    AprMaxChangeHandler(AprDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemChanged(int newIndex) {
        // maxScrolling is raised by AprMaxScrollHandler during a drag. Example: maxIndex 2 and
        // newIndex 1 store APR_MAX[2][1].
        if (!activity.maxScrolling) {
            activity.maxValue = AppConfig.APR_MAX[activity.maxIndex][newIndex];
        }
    }
}
