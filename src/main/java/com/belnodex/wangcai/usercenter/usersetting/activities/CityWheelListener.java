/*
 * Pairs with CityWheelScrollListener through cityScrolling on AddressDialogActivity. Only changes
 * outside a scroll write selectedCity, and newValue must be a valid column of that province's row
 * in AppConfig.CITIES.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.widget.wheel.OnWheelChangedListener;

/**
 * Records the selected city on each change unless a scroll is under way. The row comes from
 * provinceIndex.
 */
final class CityWheelListener implements OnWheelChangedListener {
	final AddressDialogActivity activity;

	CityWheelListener(AddressDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemChanged(int newValue) {
		if (!activity.cityScrolling) {
			activity.selectedCity = AppConfig.CITIES[activity.provinceIndex][newValue];
		}
	}
}
