/*
 * Handles the auto-tender prompt that UserCenterWithdrawClickHandler shows before a withdrawal.
 * Both buttons first record DepositHelper.setAutoTenderDialogFlag on the owner's activity.
 * onOKClick then opens XiamenWithdrawActivity, while onCancelClick opens AutoFinanceActivity
 * instead.
 */
package com.belnodex.wangcai.usercenter.activities;

import android.content.Intent;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;
import com.belnodex.wangcai.finance.wirhdraw.activities.XiamenWithdrawActivity;
import com.belnodex.wangcai.usercenter.autofinance.activities.AutoFinanceActivity;

import unnamed.DepositHelper;

final class WithdrawAutoTenderDialogListener implements ConfirmDialogListener {

    final UserCenterWithdrawClickHandler owner;

    WithdrawAutoTenderDialogListener(UserCenterWithdrawClickHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onOKClick() {
        // The flag is recorded first on either button, before the next screen starts.
        DepositHelper.setAutoTenderDialogFlag(this.owner.activity);
        Intent i = new Intent(this.owner.activity, XiamenWithdrawActivity.class);
        this.owner.activity.startActivity(i);
    }

    @Override
    public void onCancelClick() {
        DepositHelper.setAutoTenderDialogFlag(this.owner.activity);
        Intent i = new Intent(this.owner.activity, AutoFinanceActivity.class);
        this.owner.activity.startActivity(i);
    }
}
