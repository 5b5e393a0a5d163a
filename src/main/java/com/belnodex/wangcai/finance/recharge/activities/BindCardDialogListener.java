/*
 * Answers the bind-card confirm dialog that RechargeVerifyListener shows for the recharge screen:
 * onCancelClick passes that listener's XiamenBankRechargeActivity to DepositHelper.bindBankCard,
 * and onOKClick does nothing.
 */
package com.belnodex.wangcai.finance.recharge.activities;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

import unnamed.DepositHelper;

final class BindCardDialogListener implements ConfirmDialogListener {
    final RechargeVerifyListener verifyListener;

    BindCardDialogListener(RechargeVerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }//BindCardDialogListener

    @Override
    public final void onOKClick() {

    }//onOKClick

    @Override
    public final void onCancelClick() {
        DepositHelper.bindBankCard(verifyListener.activity);
    }//onCancelClick
}//BindCardDialogListener
