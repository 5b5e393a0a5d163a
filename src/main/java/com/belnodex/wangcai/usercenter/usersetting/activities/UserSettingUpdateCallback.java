package com.belnodex.wangcai.usercenter.usersetting.activities;

import unnamed.DepositHelper;

/**
 * Stores all four status strings before refreshStatus runs, so the refresh sees the new values.
 */
final class UserSettingUpdateCallback implements DepositHelper.DepositInfoCallback {
	final UserSettingActivity activity;

	UserSettingUpdateCallback(UserSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDepositInfo(String openStatus, String bankStatus,
			String isOpenStatus, String realnameStatus) {
		activity.depositOpened = openStatus;
		activity.cardUnbound = bankStatus;
		activity.activated = isOpenStatus;
		activity.realNameStatus = realnameStatus;
		UserSettingActivity.refreshStatus(activity, 0);
	}
}
