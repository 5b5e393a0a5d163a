/*
 * Handles the auto-tender prompt raised by RechargeProceedRetryCallback in the same way that
 * ProceedDialogListener handles RechargeProceedCallback's prompt. Both buttons record the
 * DepositHelper flag first. Confirm starts the recharge from the activity's requestParams, and
 * cancel sends the user to AutoFinanceActivity.
 */
package com.belnodex.wangcai.homepage.buynow.activities;

import android.content.Intent;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;
import com.belnodex.wangcai.usercenter.autofinance.activities.AutoFinanceActivity;

import unnamed.DepositHelper;

final class ProceedRetryDialogListener implements ConfirmDialogListener
{
    final RechargeProceedRetryCallback parent;

    ProceedRetryDialogListener(RechargeProceedRetryCallback parent)
    {
        super();
        this.parent = parent;
    }

    @Override
    public final void onOKClick()
    {
        DepositHelper.setAutoTenderDialogFlag(this.parent.activity);
        RechargeActivity.startRecharge(this.parent.activity, this.parent.activity.requestParams);
    }

    @Override
    public final void onCancelClick()
    {
        DepositHelper.setAutoTenderDialogFlag(this.parent.activity);
        Intent intent = new Intent(this.parent.activity, AutoFinanceActivity.class);
        this.parent.activity.startActivity(intent);
    }
}
