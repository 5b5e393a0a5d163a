/*
 * Reacts to the auto-tender dialog raised from DepositFlowCallback: either button records the
 * auto-tender flag, and cancel also opens AutoFinanceActivity.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import android.content.Intent;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;
import com.belnodex.wangcai.usercenter.autofinance.activities.AutoFinanceActivity;

import unnamed.DepositHelper;

final class AutoFinanceDialogListener implements ConfirmDialogListener {
	final DepositFlowCallback owner;

	AutoFinanceDialogListener(DepositFlowCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onOKClick() {
		DepositHelper.setAutoTenderDialogFlag(owner.activity);
	}

	@Override
	public final void onCancelClick() {
		// The flag is set on both paths, so the same record results whichever button is pressed.
		DepositHelper.setAutoTenderDialogFlag(owner.activity);
		Intent intent = new Intent(owner.activity, AutoFinanceActivity.class);
		owner.activity.startActivity(intent);
	}
}
