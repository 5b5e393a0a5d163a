/*
 * Listener for the rebind-card prompt. Its cancel callback passes the handler's activity to
 * DepositHelper.bindBankCard, and its OK callback does nothing.
 */
package com.belnodex.wangcai.usercenter.autofinance.activities;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

import unnamed.DepositHelper;

final class ReBindCancelListener implements ConfirmDialogListener {

    final DepositStatusHandler handler;

    ReBindCancelListener(DepositStatusHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onOKClick() {
    }

    @Override
    public final void onCancelClick() {
        DepositHelper.bindBankCard(handler.activity);
    }
}
