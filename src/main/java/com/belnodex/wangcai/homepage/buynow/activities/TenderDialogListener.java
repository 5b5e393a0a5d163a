/*
 * Confirm-dialog handlers for the agree-protocol warning shown from the pay button; both are
 * empty, so the dialog only informs.
 */
package com.belnodex.wangcai.homepage.buynow.activities;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

final class TenderDialogListener implements ConfirmDialogListener {
    final RechargeActivity activity;

    TenderDialogListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOKClick() {
    }

    @Override
    public final void onCancelClick() {
    }
}
