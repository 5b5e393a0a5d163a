/*
 * Handles a bind-bank-card prompt from DepositFlowCallback: OK does nothing, and cancel starts
 * binding through DepositHelper.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

import unnamed.DepositHelper;

final class CancelBindBankCardListener implements ConfirmDialogListener {
	final DepositFlowCallback owner;

	CancelBindBankCardListener(DepositFlowCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onOKClick() {
	}

	@Override
	public final void onCancelClick() {
		// Here the cancel button is the one that proceeds.
		DepositHelper.bindBankCard(owner.activity);
	}
}
