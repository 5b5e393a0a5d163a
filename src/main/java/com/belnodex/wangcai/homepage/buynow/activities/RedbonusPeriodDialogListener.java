/*
 * ConfirmDialogListener for RechargeActivity whose OK and cancel methods are both empty, so the
 * dialog is purely informational and dismissing it either way triggers no request or input change.
 */
package com.belnodex.wangcai.homepage.buynow.activities;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

/**
 * Ignores both buttons, so answering the dialog changes nothing on the recharge screen.
 */
final class RedbonusPeriodDialogListener implements ConfirmDialogListener
{
    final RechargeActivity activity;

    RedbonusPeriodDialogListener(RechargeActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onOKClick()
    {
        // no-op
    }

    @Override
    public final void onCancelClick()
    {
        // no-op
    }
}
