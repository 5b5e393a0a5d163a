/*
 * Confirm-dialog listener on UserSettingActivity whose OK starts RealNameAuthenActivity with a
 * plain intent carrying no extras, leaving UserSettingActivity on the back stack beneath it.
 */
package com.belnodex.wangcai.usercenter;

import android.content.Intent;

import com.belnodex.wangcai.RealNameAuthenActivity;
import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

/**
 * OK opens the real-name form; cancel does nothing.
 */
final class NoRealNameListener implements ConfirmDialogListener {

	final UserSettingActivity activity;

	NoRealNameListener(UserSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onOKClick() {
		activity.startActivity(new Intent(activity, RealNameAuthenActivity.class));
	}

	@Override
	public final void onCancelClick() {
	}
}
