/*
 * Copies all four deposit statuses from DepositHelper into UserSettingActivity, then requests
 * refresh code 0.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import unnamed.DepositHelper;

final class UserSettingUpdateCallback implements DepositHelper.DepositInfoCallback {
	final UserSettingActivity activity;

	UserSettingUpdateCallback(UserSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDepositInfo(String openStatus, String unbindCardStatus,
			String activateStatus, String realnameStatus) {
		activity.depositOpened = openStatus;
		activity.cardUnbound = unbindCardStatus;
		activity.activated = activateStatus;
		activity.realNameStatus = realnameStatus;
		// The fields are set before the refresh, so it reads the new values.
		UserSettingActivity.refreshStatus(activity, 0);
	}
}
