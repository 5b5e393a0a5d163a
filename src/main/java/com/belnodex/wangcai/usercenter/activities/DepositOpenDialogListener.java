/*
 * Handles the open-deposit prompt from UserCenterDepositStatusHandler. onOKClick does nothing, and
 * only onCancelClick starts registration through DepositHelper.registerDeposit with the owner's
 * activity.
 */
package com.belnodex.wangcai.usercenter.activities;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

import unnamed.DepositHelper;

final class DepositOpenDialogListener implements ConfirmDialogListener {

    final UserCenterDepositStatusHandler owner;

    DepositOpenDialogListener(UserCenterDepositStatusHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onOKClick() {
    }

    @Override
    public void onCancelClick() {
        DepositHelper.registerDeposit(this.owner.activity);
    }
}
