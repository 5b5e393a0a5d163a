/*
 * Scroll listener for AddressDialogActivity's city wheel that brackets each drag with
 * cityScrolling, the flag CityWheelChangedListener checks, and records one city once the wheel
 * settles.
 */
package com.belnodex.wangcai.ui.dialog;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.widget.wheel.OnWheelScrollListener;
import com.belnodex.wangcai.widget.wheel.WheelView;

/**
 * While the city wheel is dragged its changes are skipped; on release its resting item is recorded.
 */
final class CityWheelScrollListener implements OnWheelScrollListener {
    final AddressDialogActivity activity;
    final WheelView city;

    CityWheelScrollListener(AddressDialogActivity activity, WheelView city) {
        this.activity = activity;
        this.city = city;
    }

    @Override
    public final void onScrollStart() {
        activity.cityScrolling = true;
    }

    @Override
    public final void onScrollStop() {
        // The flag drops before the read; the city comes from row provinceIndex at the wheel's
        // resting item, e.g. row 1, item 5 gives CITIES[1][5].
        activity.cityScrolling = false;
        activity.selectedCity = AppConfig.CITIES[activity.provinceIndex][city.getCurrentItem()];
    }
}
