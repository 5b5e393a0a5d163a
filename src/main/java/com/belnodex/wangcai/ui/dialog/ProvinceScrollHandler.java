/*
 * Scroll listener for the province wheel that raises provinceScrolling for a drag's length, so
 * ProvinceChangeHandler skips intermediate items, and applies the resting item once on release.
 */
package com.belnodex.wangcai.ui.dialog;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.widget.wheel.OnWheelScrollListener;
import com.belnodex.wangcai.widget.wheel.WheelView;

/**
 * While the province wheel is dragged its changes are skipped; on release the city wheel follows
 * its resting item.
 */
final class ProvinceScrollHandler implements OnWheelScrollListener {
    final AddressDialogActivity activity;
    final WheelView city;
    final WheelView province;

    ProvinceScrollHandler(AddressDialogActivity activity, WheelView city, WheelView province) {
        this.activity = activity;
        this.city = city;
        this.province = province;
    }

    @Override
    public final void onScrollStart() {
        activity.provinceScrolling = true;
    }

    @Override
    public final void onScrollStop() {
        activity.provinceScrolling = false;
        // Lowering the flag, refilling cities with the current item, then reading PROVINCES at
        // that same item matches one non-drag change; e.g. resting on item 7 passes 7 and stores
        // PROVINCES[7].
        AddressDialogActivity.updateCities(activity, city, province.getCurrentItem());
        activity.selectedProvince = AppConfig.PROVINCES[province.getCurrentItem()];
    }
}
