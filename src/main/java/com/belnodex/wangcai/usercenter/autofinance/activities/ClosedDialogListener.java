/*
 * Confirm-dialog listener whose OK and cancel callbacks both do nothing, so closing the dialog
 * changes no state in the activity.
 */
package com.belnodex.wangcai.usercenter.autofinance.activities;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

final class ClosedDialogListener implements ConfirmDialogListener {

    final AutoFinanceActivity activity;

    ClosedDialogListener(AutoFinanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOKClick() {
    }

    @Override
    public final void onCancelClick() {
    }
}
