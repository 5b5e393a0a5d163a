/*
 * Answers a confirm dialog on RealNameAuthenActivity: OK starts BankCardBindActivity with the
 * screen's inputRealName and inputCardId as extras.
 */
package com.belnodex.wangcai;

import android.content.Intent;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

/**
 * OK opens card binding with the name and ID number just verified; cancel does nothing.
 */
final class BindCardClickListener implements ConfirmDialogListener {
	final RealNameAuthenActivity activity;

	BindCardClickListener(RealNameAuthenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onOKClick() {
		Intent intent = new Intent(activity, BankCardBindActivity.class);
		// NoBankCardDialogListener passes the same two keys, so both routes fill the same extras.
		intent.putExtra("bank_realname", activity.inputRealName);
		intent.putExtra("bank_card_id", activity.inputCardId);
		activity.startActivity(intent);
	}

	@Override
	public final void onCancelClick() {
	}
}
