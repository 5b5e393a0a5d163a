/*
 * Answers a confirm dialog on RealNameAuthenActivity: OK starts TransactionPasswordActivity with
 * the boolean extra intent_withdraw set to true, and nothing else is passed along.
 */
package com.belnodex.wangcai;

import android.content.Intent;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;
import com.belnodex.wangcai.usercenter.TransactionPasswordActivity;

/**
 * OK opens the pay-password screen as a step of the withdraw flow; cancel does nothing.
 */
final class ModifyPayPwdClickListener implements ConfirmDialogListener {
	final RealNameAuthenActivity activity;

	ModifyPayPwdClickListener(RealNameAuthenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onOKClick() {
		Intent intent = new Intent(activity, TransactionPasswordActivity.class);
		intent.putExtra("intent_withdraw", true);
		activity.startActivity(intent);
	}

	@Override
	public final void onCancelClick() {
	}
}
