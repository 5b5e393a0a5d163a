/*
 * Confirm-dialog listener for RealNameAuthenActivity: OK starts OpeningBankSettingActivity with no
 * extras, so nothing from the real-name screen is passed on.
 */
package com.belnodex.wangcai;

import android.content.Intent;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;
import com.belnodex.wangcai.usercenter.OpeningBankSettingActivity;

/**
 * OK opens the opening-bank settings, the last step before withdrawing; cancel does nothing.
 */
final class OpenBankClickListener implements ConfirmDialogListener {
	final RealNameAuthenActivity activity;

	OpenBankClickListener(RealNameAuthenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onOKClick() {
		activity.startActivity(new Intent(activity, OpeningBankSettingActivity.class));
	}

	@Override
	public final void onCancelClick() {
	}
}
