/*
 * ConfirmDialogListener built with a RechargeActivity reference, whose two callbacks return
 * immediately, so whichever button the user presses the recharge inputs, balance display and flow
 * stay where they were.
 */
package com.belnodex.wangcai.homepage.buynow.activities;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

/**
 * Dialog handler for prompts that need no follow-up. Neither button changes the recharge screen.
 */
final class RedbonusMinAmountDialogListener implements ConfirmDialogListener
{
    final RechargeActivity activity;

    RedbonusMinAmountDialogListener(RechargeActivity activity)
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
