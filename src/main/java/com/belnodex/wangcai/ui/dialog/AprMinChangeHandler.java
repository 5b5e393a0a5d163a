/*
 * Change listener for the min-rate wheel: outside a drag, each new item repopulates the max wheel
 * through AprDialogActivity.updateMaxWheel and stores the matching APR_MIN entry.
 */
package com.belnodex.wangcai.ui.dialog;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.widget.wheel.OnWheelChangedListener;
import com.belnodex.wangcai.widget.wheel.WheelView;

/**
 * A new minimum rate refills the max wheel with its row, unless the min wheel is being dragged.
 */
final class AprMinChangeHandler implements OnWheelChangedListener {
    final AprDialogActivity activity;
    final WheelView maxWheelView;

    AprMinChangeHandler(AprDialogActivity activity, WheelView maxWheelView) {
        this.activity = activity;
        this.maxWheelView = maxWheelView;
    }

    @Override
    public final void onItemChanged(int newIndex) {
        if (!activity.minScrolling) {
            // The max wheel is refilled before minValue is set; picking min item 2 passes 2 to
            // updateMaxWheel and sets minValue to APR_MIN[2].
            AprDialogActivity.updateMaxWheel(activity, maxWheelView, newIndex);
            activity.minValue = AppConfig.APR_MIN[newIndex];
        }
    }
}
