/*
 * Confirm-dialog listener for AutoFinanceActivity that acts only on its amountEdit field, and only
 * through the OK button.
 */
package com.belnodex.wangcai.usercenter;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

/**
 * OK empties the amount that is not a positive multiple of 100; cancel leaves it.
 */
final class InvalidAmountListener implements ConfirmDialogListener {

    final AutoFinanceActivity activity;

    InvalidAmountListener(AutoFinanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOKClick() {
        // Setting text fires any TextWatcher on amountEdit, as typed input would.
        activity.amountEdit.setText("");
    }

    @Override
    public final void onCancelClick() {
    }
}
