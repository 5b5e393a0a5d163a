package com.belnodex.wangcai.usercenter.usersetting.activities;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.widget.wheel.OnWheelChangedListener;
import com.belnodex.wangcai.widget.wheel.WheelView;

/**
 * Updates the city wheel and the selected province on each province change. This is skipped while
 * provinceScrolling marks a scroll in progress.
 */
final class ProvinceWheelListener implements OnWheelChangedListener {
	final AddressDialogActivity activity;
	final WheelView cityWheel;

	ProvinceWheelListener(AddressDialogActivity activity, WheelView cityWheel) {
		this.activity = activity;
		this.cityWheel = cityWheel;
	}

	@Override
	public final void onItemChanged(int newValue) {
		if (!activity.provinceScrolling) {
			AddressDialogActivity.updateCityWheel(activity, cityWheel, newValue);
			// newValue indexes PROVINCES directly and must stay within that array.
			activity.selectedProvince = AppConfig.PROVINCES[newValue];
		}
	}
}
