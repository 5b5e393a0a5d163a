/*
 * Handles the two buttons of the auto-tender prompt that RechargeVerifyCallback shows, reaching
 * the RechargeActivity through two parent links: this listener, then RechargeVerifyCallback, then
 * RechargeConfirmListener. Both buttons record the prompt flag through DepositHelper before
 * navigating. Confirm opens the recharge screen from the finance package, and cancel opens
 * AutoFinanceActivity.
 */
package com.belnodex.wangcai.homepage.buynow.activities;

import android.content.Intent;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;
import com.belnodex.wangcai.finance.recharge.activities.XiamenBankRechargeActivity;
import com.belnodex.wangcai.usercenter.autofinance.activities.AutoFinanceActivity;

import unnamed.DepositHelper;

final class AutoTenderSetupDialogListener implements ConfirmDialogListener
{
    final RechargeVerifyCallback parent;

    AutoTenderSetupDialogListener(RechargeVerifyCallback parent)
    {
        super();
        this.parent = parent;
    }

    @Override
    public final void onOKClick()
    {
        DepositHelper.setAutoTenderDialogFlag(this.parent.parent.activity);
        Intent intent = new Intent(this.parent.parent.activity, XiamenBankRechargeActivity.class);
        // RechargeVerifyCallback sets the same origin extra when it skips the prompt, so the
        // recharge screen gets one value on both paths.
        intent.putExtra("from_activity", "RechargeActivity");
        this.parent.parent.activity.startActivity(intent);
    }

    @Override
    public final void onCancelClick()
    {
        DepositHelper.setAutoTenderDialogFlag(this.parent.parent.activity);
        Intent intent = new Intent(this.parent.parent.activity, AutoFinanceActivity.class);
        this.parent.parent.activity.startActivity(intent);
    }
}
