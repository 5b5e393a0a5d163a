/*
 * Listener for the unbind prompt shown when authenticationFlag is "0". Cancel calls
 * DepositHelper.fetchBankInfo with the handler's activity, and OK does nothing.
 */
package com.belnodex.wangcai.usercenter.autofinance.activities;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

import unnamed.DepositHelper;

final class UnbindCancelListener implements ConfirmDialogListener {

    final DepositStatusHandler handler;

    UnbindCancelListener(DepositStatusHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onOKClick() {

    }

    @Override
    public final void onCancelClick() {
        DepositHelper.fetchBankInfo(handler.activity);
    }

}
