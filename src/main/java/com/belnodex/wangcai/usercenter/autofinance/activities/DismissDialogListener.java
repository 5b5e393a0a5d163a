package com.belnodex.wangcai.usercenter.autofinance.activities;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

/**
 * Confirm-dialog listener with empty OK and cancel callbacks, used where the dialog only needs
 * dismissing and no activity state should change.
 */
final class DismissDialogListener implements ConfirmDialogListener {

    final AutoFinanceActivity activity;

    DismissDialogListener(AutoFinanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOKClick() {
    }

    @Override
    public final void onCancelClick() {
    }
}
