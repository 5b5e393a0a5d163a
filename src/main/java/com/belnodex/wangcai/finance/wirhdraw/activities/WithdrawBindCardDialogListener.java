/*
 * Listener for the withdraw screen's bind-card confirm dialog, created by WithdrawVerifyListener.
 * onCancelClick calls DepositHelper.bindBankCard with that listener's XiamenWithdrawActivity, and
 * onOKClick does nothing.
 */
package com.belnodex.wangcai.finance.wirhdraw.activities;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

import unnamed.DepositHelper;

final class WithdrawBindCardDialogListener implements ConfirmDialogListener {
    final WithdrawVerifyListener verifyListener;

    WithdrawBindCardDialogListener(WithdrawVerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }//WithdrawBindCardDialogListener

    @Override
    public final void onOKClick() {

    }//onOKClick

    @Override
    public final void onCancelClick() {
        DepositHelper.bindBankCard(verifyListener.activity);
    }//onCancelClick
}//WithdrawBindCardDialogListener
