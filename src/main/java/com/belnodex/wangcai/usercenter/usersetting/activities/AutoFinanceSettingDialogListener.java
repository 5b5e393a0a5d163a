/*
 * Handles the answers to the auto-tender dialog that AutoFinanceCheckCallback shows, using that
 * callback's activity as the context for each action.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import android.content.Intent;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;
import com.belnodex.wangcai.usercenter.autofinance.activities.AutoFinanceActivity;

import unnamed.DepositHelper;

/**
 * Both buttons set the auto-tender flag. OK continues with showBankCards; cancel opens
 * AutoFinanceActivity.
 */
final class AutoFinanceSettingDialogListener implements ConfirmDialogListener {
	/**
	 * Only the caller's activity is used; it is the context for the flag, the bank card step and
	 * the new intent.
	 */
	final AutoFinanceCheckCallback callerCallback;

	AutoFinanceSettingDialogListener(AutoFinanceCheckCallback callerCallback) {
		this.callerCallback = callerCallback;
	}

	@Override
	public final void onOKClick() {
		DepositHelper.setAutoTenderDialogFlag(callerCallback.activity);
		// After the flag is recorded, the bank card flow resumes, as the callback does when no
		// dialog is needed.
		UserSettingActivity.showBankCards(callerCallback.activity);
	}

	@Override
	public final void onCancelClick() {
		DepositHelper.setAutoTenderDialogFlag(callerCallback.activity);
		Intent intent = new Intent(callerCallback.activity, AutoFinanceActivity.class);
		callerCallback.activity.startActivity(intent);
	}
}
