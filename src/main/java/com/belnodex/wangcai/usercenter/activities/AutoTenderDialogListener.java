/*
 * Handles the auto-tender prompt raised by UserCenterDepositStatusHandler. Both buttons record
 * DepositHelper.setAutoTenderDialogFlag on the owner's activity, and only onCancelClick goes on to
 * open AutoFinanceActivity.
 */
package com.belnodex.wangcai.usercenter.activities;

import android.content.Intent;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;
import com.belnodex.wangcai.usercenter.autofinance.activities.AutoFinanceActivity;

import unnamed.DepositHelper;

final class AutoTenderDialogListener implements ConfirmDialogListener {

    /**
     * Supplies the activity used both for writing the flag and for starting the next screen.
     */
    final UserCenterDepositStatusHandler owner;

    AutoTenderDialogListener(UserCenterDepositStatusHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onOKClick() {
        DepositHelper.setAutoTenderDialogFlag(this.owner.activity);
    }

    @Override
    public void onCancelClick() {
        DepositHelper.setAutoTenderDialogFlag(this.owner.activity);
        Intent i = new Intent(this.owner.activity, AutoFinanceActivity.class);
        this.owner.activity.startActivity(i);
    }
}
