/*
 * Change listener for AddressDialogActivity's province wheel: outside a drag, each new item
 * refills the city wheel through updateCities and stores the matching PROVINCES entry.
 */
package com.belnodex.wangcai.ui.dialog;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.widget.wheel.OnWheelChangedListener;
import com.belnodex.wangcai.widget.wheel.WheelView;

/**
 * A new province refills the city wheel with its cities, unless the province wheel is being
 * dragged.
 */
final class ProvinceChangeHandler implements OnWheelChangedListener {
    final AddressDialogActivity activity;
    final WheelView city;

    ProvinceChangeHandler(AddressDialogActivity activity, WheelView city) {
        this.activity = activity;
        this.city = city;
    }

    @Override
    public final void onItemChanged(int newIndex) {
        if (!activity.provinceScrolling) {
            // The city wheel is refilled before selectedProvince is set; picking item 5 passes 5
            // to updateCities and stores PROVINCES[5].
            AddressDialogActivity.updateCities(activity, city, newIndex);
            activity.selectedProvince = AppConfig.PROVINCES[newIndex];
        }
    }
}
