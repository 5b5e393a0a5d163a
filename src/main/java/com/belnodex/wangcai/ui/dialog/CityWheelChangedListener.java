/*
 * Change listener for AddressDialogActivity's city wheel that reads the city from
 * AppConfig.CITIES, row chosen by the activity's provinceIndex.
 */
package com.belnodex.wangcai.ui.dialog;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.widget.wheel.OnWheelChangedListener;

/**
 * Records the city picked in row provinceIndex, unless the city wheel is being dragged.
 */
final class CityWheelChangedListener implements OnWheelChangedListener {
    final AddressDialogActivity activity;

    CityWheelChangedListener(AddressDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemChanged(int newIndex) {
        // cityScrolling is raised by CityWheelScrollListener during a drag. Example: provinceIndex
        // 3 and item 0 store CITIES[3][0].
        if (!activity.cityScrolling) {
            activity.selectedCity = AppConfig.CITIES[activity.provinceIndex][newIndex];
        }
    }
}
