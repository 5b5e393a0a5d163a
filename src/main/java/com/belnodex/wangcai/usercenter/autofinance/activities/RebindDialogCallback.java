/*
 * Handles the rebind-card prompt shown by AutoFinanceBindCallback. The cancel callback starts card
 * binding for that callback's activity, and the OK callback does nothing.
 */
package com.belnodex.wangcai.usercenter.autofinance.activities;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

import unnamed.DepositHelper;

/**
 * 重新绑卡确认框点击回调
 */
final class RebindDialogCallback implements ConfirmDialogListener {

    final AutoFinanceBindCallback bindCallback;

    RebindDialogCallback(AutoFinanceBindCallback callback) {
        bindCallback = callback;
    }

    @Override
    public final void onOKClick() {
    }

    @Override
    public final void onCancelClick() {
        DepositHelper.bindBankCard(bindCallback.activity);
    }
}
