/*
 * Handles the rebind-card prompt from UserCenterDepositStatusHandler. onOKClick does nothing, and
 * only onCancelClick calls DepositHelper.bindBankCard with the owner's activity.
 */
package com.belnodex.wangcai.usercenter.activities;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

import unnamed.DepositHelper;

final class ReBindCardDialogListener implements ConfirmDialogListener {

    final UserCenterDepositStatusHandler owner;

    ReBindCardDialogListener(UserCenterDepositStatusHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onOKClick() {
    }

    @Override
    public void onCancelClick() {
        DepositHelper.bindBankCard(this.owner.activity);
    }
}
