/*
 * Handles a deposit registration prompt from DepositFlowCallback: OK does nothing, and cancel
 * starts registration through DepositHelper.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

import unnamed.DepositHelper;

final class CancelRegisterDepositListener implements ConfirmDialogListener {
	final DepositFlowCallback owner;

	CancelRegisterDepositListener(DepositFlowCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onOKClick() {
	}

	@Override
	public final void onCancelClick() {
		// Cancel, not OK, is the action button in this dialog.
		DepositHelper.registerDeposit(owner.activity);
	}
}
