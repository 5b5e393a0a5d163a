/*
 * Answers the auto-tender dialog shown by AutoTenderCheckListener, acting through that listener's
 * activity.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import android.content.Intent;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;
import com.belnodex.wangcai.usercenter.autofinance.activities.AutoFinanceActivity;

import unnamed.DepositHelper;

/**
 * Counterpart of AutoTenderSettingDialogListener for AutoTenderCheckListener. Both buttons set the
 * flag; OK continues with showRealName, cancel opens AutoFinanceActivity.
 */
final class AutoTenderSettingDialogListener2 implements ConfirmDialogListener {
	/**
	 * Provides the activity used as context for the flag, the real-name step and the new intent.
	 */
	final AutoTenderCheckListener callerCallback;

	AutoTenderSettingDialogListener2(AutoTenderCheckListener callerCallback) {
		this.callerCallback = callerCallback;
	}

	@Override
	public final void onOKClick() {
		// The flag is written first on both buttons, so the same record results whichever one is
		// pressed.
		DepositHelper.setAutoTenderDialogFlag(callerCallback.activity);
		UserSettingActivity.showRealName(callerCallback.activity);
	}

	@Override
	public final void onCancelClick() {
		DepositHelper.setAutoTenderDialogFlag(callerCallback.activity);
		// AutoFinanceActivity is started from the caller's activity, which is not finished here,
		// so the settings screen stays beneath the new one.
		Intent intent = new Intent(callerCallback.activity, AutoFinanceActivity.class);
		callerCallback.activity.startActivity(intent);
	}
}
