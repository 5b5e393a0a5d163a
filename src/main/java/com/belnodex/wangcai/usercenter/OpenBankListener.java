/*
 * Confirm-dialog listener for TransactionPasswordActivity; OK starts OpeningBankSettingActivity
 * with no extras and without finishing the current screen, so back returns to the pay-password
 * screen.
 */
package com.belnodex.wangcai.usercenter;

import android.content.Intent;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

/**
 * The "no opening bank" prompt after the pay password was changed: OK opens the opening-bank
 * settings (开户行设置), from which the withdrawal goes on. Cancel does nothing.
 */
final class OpenBankListener implements ConfirmDialogListener {

	final TransactionPasswordActivity activity;

	OpenBankListener(TransactionPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOKClick() {
		activity.startActivity(new Intent(activity, OpeningBankSettingActivity.class));
	}

	@Override
	public void onCancelClick() {
	}
}
