/*
 * Confirm-dialog handler for AutoFinanceActivity with both callbacks empty. The activity reference
 * is kept but never read, so any closing happens outside these callbacks.
 */
package com.belnodex.wangcai.usercenter;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

/**
 * The empty-amount notice only informs; either button just closes it.
 */
final class ZeroAmountListener implements ConfirmDialogListener {

    final AutoFinanceActivity activity;

    ZeroAmountListener(AutoFinanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOKClick() {
    }

    @Override
    public final void onCancelClick() {
    }
}
