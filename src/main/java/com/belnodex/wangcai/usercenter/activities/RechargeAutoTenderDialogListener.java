/*
 * Handles the auto-tender prompt that UserCenterRechargeClickHandler shows before a recharge. Both
 * buttons first record DepositHelper.setAutoTenderDialogFlag on the owner's activity. onOKClick
 * then continues to XiamenBankRechargeActivity, while onCancelClick opens AutoFinanceActivity
 * instead.
 */
package com.belnodex.wangcai.usercenter.activities;

import android.content.Intent;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;
import com.belnodex.wangcai.finance.recharge.activities.XiamenBankRechargeActivity;
import com.belnodex.wangcai.usercenter.autofinance.activities.AutoFinanceActivity;

import unnamed.DepositHelper;

final class RechargeAutoTenderDialogListener implements ConfirmDialogListener {

    final UserCenterRechargeClickHandler owner;

    RechargeAutoTenderDialogListener(UserCenterRechargeClickHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onOKClick() {
        // The flag is written before any screen starts, on either button.
        DepositHelper.setAutoTenderDialogFlag(this.owner.activity);
        Intent intent = new Intent(this.owner.activity, XiamenBankRechargeActivity.class);
        this.owner.activity.startActivity(intent);
    }

    @Override
    public void onCancelClick() {
        DepositHelper.setAutoTenderDialogFlag(this.owner.activity);
        Intent i = new Intent(this.owner.activity, AutoFinanceActivity.class);
        this.owner.activity.startActivity(i);
    }
}
