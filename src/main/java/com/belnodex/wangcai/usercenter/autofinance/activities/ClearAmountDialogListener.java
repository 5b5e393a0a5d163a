/*
 * Confirm-dialog listener whose OK callback empties the activity's amount input, while cancel
 * leaves the typed amount untouched.
 */
package com.belnodex.wangcai.usercenter.autofinance.activities;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

final class ClearAmountDialogListener implements ConfirmDialogListener {

    final AutoFinanceActivity activity;

    ClearAmountDialogListener(AutoFinanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOKClick() {
        activity.amountInput.setText("");
    }

    @Override
    public final void onCancelClick() {
    }
}
