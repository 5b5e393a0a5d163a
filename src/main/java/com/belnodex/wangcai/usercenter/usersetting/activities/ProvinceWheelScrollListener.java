/*
 * Drives the province wheel in AddressDialogActivity and, through updateCityWheel, the city wheel
 * that depends on it. provinceScrolling stays raised for the whole scroll. On stop, the resting
 * province index is used twice: once to refresh the city wheel and once to set selectedProvince.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.widget.wheel.OnWheelScrollListener;
import com.belnodex.wangcai.widget.wheel.WheelView;

/**
 * Suppresses step-by-step province updates during a scroll, then applies one update with the final
 * item when scrolling stops.
 */
final class ProvinceWheelScrollListener implements OnWheelScrollListener {
	final AddressDialogActivity activity;
	/**
	 * Passed through to updateCityWheel and never read here directly.
	 */
	final WheelView cityWheel;
	final WheelView provinceWheel;

	ProvinceWheelScrollListener(AddressDialogActivity activity,
			WheelView cityWheel, WheelView provinceWheel) {
		this.activity = activity;
		this.cityWheel = cityWheel;
		this.provinceWheel = provinceWheel;
	}

	@Override
	public final void onScrollStart() {
		activity.provinceScrolling = true;
	}

	@Override
	public final void onScrollStop() {
		activity.provinceScrolling = false;
		// The flag is cleared first. provinceWheel's current item is used both for the wheel update
		// and as the PROVINCES index.
		AddressDialogActivity.updateCityWheel(activity, cityWheel, provinceWheel.getCurrentItem());

		activity.selectedProvince = AppConfig.PROVINCES[provinceWheel.getCurrentItem()];
	}
}
