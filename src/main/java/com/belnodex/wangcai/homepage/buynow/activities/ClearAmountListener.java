/*
 * Confirm-dialog listener for RechargeActivity that empties the amount field when the user
 * confirms and changes nothing on cancel.
 */
package com.belnodex.wangcai.homepage.buynow.activities;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

final class ClearAmountListener implements ConfirmDialogListener
{
    final RechargeActivity activity;

    ClearAmountListener(RechargeActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onOKClick()
    {
        activity.amountEdit.setText("");
    }

    @Override
    public final void onCancelClick()
    {
    }
}
