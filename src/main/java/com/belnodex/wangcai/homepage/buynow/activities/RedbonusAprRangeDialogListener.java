/*
 * ConfirmDialogListener for RechargeActivity in which OK and cancel both return at once, so
 * neither answer reaches the screen's state and no request or field update follows either button.
 */
package com.belnodex.wangcai.homepage.buynow.activities;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

/**
 * Both buttons leave the recharge screen and its inputs exactly as they are.
 */
final class RedbonusAprRangeDialogListener implements ConfirmDialogListener
{
    final RechargeActivity activity;

    RedbonusAprRangeDialogListener(RechargeActivity activity)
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
