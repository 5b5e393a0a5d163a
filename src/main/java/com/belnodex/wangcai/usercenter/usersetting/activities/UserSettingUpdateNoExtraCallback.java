/*
 * Copies the open, unbind-card and activation statuses into UserSettingActivity and requests
 * refresh code 0. The realname status argument is not stored, so realNameStatus keeps its earlier
 * value.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import unnamed.DepositHelper;

final class UserSettingUpdateNoExtraCallback implements DepositHelper.DepositInfoCallback {
	final UserSettingActivity activity;

	UserSettingUpdateNoExtraCallback(UserSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDepositInfo(String openStatus, String unbindCardStatus,
									String activateStatus, String realnameStatus) {
		activity.depositOpened = openStatus;
		activity.cardUnbound = unbindCardStatus;
		activity.activated = activateStatus;
		// The refresh comes after the assignments, so it sees them.
		UserSettingActivity.refreshStatus(activity, 0);
	}
}
