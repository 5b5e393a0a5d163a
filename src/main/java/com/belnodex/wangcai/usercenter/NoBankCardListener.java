/*
 * Confirm-dialog listener for UserSettingActivity's missing-bank-card prompt; OK starts
 * BankCardBindActivity and leaves UserSettingActivity on the back stack beneath it.
 */
package com.belnodex.wangcai.usercenter;

import android.content.Intent;

import com.belnodex.wangcai.BankCardBindActivity;
import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

/**
 * OK opens card binding with the verified name and ID number; cancel does nothing.
 */
final class NoBankCardListener implements ConfirmDialogListener {

	final UserSettingActivity activity;

	NoBankCardListener(UserSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onOKClick() {
		Intent intent = new Intent(activity, BankCardBindActivity.class);
		// realName and cardId are read at the moment of the tap, so the extras carry whatever the
		// activity holds then.
		intent.putExtra("bank_realname", activity.realName);
		intent.putExtra("bank_card_id", activity.cardId);
		activity.startActivity(intent);
	}

	@Override
	public final void onCancelClick() {
	}
}
