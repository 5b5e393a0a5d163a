/*
 * Listener for the open-account prompt. Only its cancel callback acts, passing the handler's
 * activity to DepositHelper.registerDeposit, and OK does nothing.
 */
package com.belnodex.wangcai.usercenter.autofinance.activities;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

import unnamed.DepositHelper;

final class OpenAccountCancelListener implements ConfirmDialogListener {

    final DepositStatusHandler handler;

    OpenAccountCancelListener(DepositStatusHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onOKClick() {
    }

    @Override
    public final void onCancelClick() {
        DepositHelper.registerDeposit(handler.activity);
    }
}
