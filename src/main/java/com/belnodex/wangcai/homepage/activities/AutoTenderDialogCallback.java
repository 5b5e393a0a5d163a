package com.belnodex.wangcai.homepage.activities;

import android.content.Intent;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;
import com.belnodex.wangcai.usercenter.autofinance.activities.AutoFinanceActivity;

import unnamed.DepositHelper;

final class AutoTenderDialogCallback implements ConfirmDialogListener {
    final RechargeCheckCallback owner;

    AutoTenderDialogCallback(RechargeCheckCallback owner) {
        this.owner = owner;
    }

    /**
     * Both buttons set the dialog flag, so the prompt is recorded either way. Only onCancelClick
     * opens AutoFinanceActivity.
     */
    public final void onOKClick() {
        DepositHelper.setAutoTenderDialogFlag(owner.activity);
    }

    public final void onCancelClick() {
        DepositHelper.setAutoTenderDialogFlag(owner.activity);
        final Intent intent = new Intent(owner.activity, AutoFinanceActivity.class);
        owner.activity.startActivity(intent);
    }

}
