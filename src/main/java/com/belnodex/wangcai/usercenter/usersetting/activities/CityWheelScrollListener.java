/*
 * Owns the cityScrolling flag on AddressDialogActivity. It is set when the city wheel starts to
 * move and cleared when it stops, and only then is selectedCity written. The WheelView is kept
 * because the stop event gives no position, so the resting item is read back from it.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.widget.wheel.OnWheelScrollListener;
import com.belnodex.wangcai.widget.wheel.WheelView;

/**
 * While scrolling, cityScrolling makes CityWheelListener skip its updates; at the end, the city
 * is read once from the final item.
 */
final class CityWheelScrollListener implements OnWheelScrollListener {
	final AddressDialogActivity activity;
	final WheelView wheel;

	CityWheelScrollListener(AddressDialogActivity activity, WheelView wheel) {
		this.activity = activity;
		this.wheel = wheel;
	}

	@Override
	public final void onScrollStart() {
		activity.cityScrolling = true;
	}

	@Override
	public final void onScrollStop() {
		activity.cityScrolling = false;
		// provinceIndex must already match the chosen province, or this reads the wrong row.
		activity.selectedCity = AppConfig.CITIES[activity.provinceIndex][wheel.getCurrentItem()];
	}
}
