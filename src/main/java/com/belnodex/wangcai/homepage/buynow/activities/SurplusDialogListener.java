/*
 * Empty confirm-dialog handlers for the timeout dialog that SurplusMoneyCallback shows; neither
 * button runs any code here.
 */
package com.belnodex.wangcai.homepage.buynow.activities;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

final class SurplusDialogListener implements ConfirmDialogListener {
    final SurplusMoneyCallback surplusCallback;

    SurplusDialogListener(SurplusMoneyCallback surplusCallback) {
        this.surplusCallback = surplusCallback;
    }

    @Override
    public final void onOKClick() {
    }

    @Override
    public final void onCancelClick() {
    }
}
