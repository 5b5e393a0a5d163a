/*
 * Button handler for the auto-tender prompt that RechargeProceedCallback shows. Each button first
 * records the prompt flag through DepositHelper. Confirm then starts the recharge with the
 * activity's stored requestParams. Cancel opens AutoFinanceActivity instead, so no recharge starts
 * on that path.
 */
package com.belnodex.wangcai.homepage.buynow.activities;

import android.content.Intent;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;
import com.belnodex.wangcai.usercenter.autofinance.activities.AutoFinanceActivity;

import unnamed.DepositHelper;

final class ProceedDialogListener implements ConfirmDialogListener{
    final RechargeProceedCallback parent;

    ProceedDialogListener(RechargeProceedCallback parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onOKClick() {
        DepositHelper.setAutoTenderDialogFlag(this.parent.activity);
        RechargeActivity.startRecharge(this.parent.activity, this.parent.activity.requestParams);
    }

    @Override
    public final void onCancelClick() {
        DepositHelper.setAutoTenderDialogFlag(this.parent.activity);
        Intent intent = new Intent(this.parent.activity, AutoFinanceActivity.class);
        this.parent.activity.startActivity(intent);
    }
}
