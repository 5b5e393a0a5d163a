/*
 * Handles the buttons of the dialog built by AutoTenderPromptListener. Each button first calls
 * DepositHelper.setAutoTenderDialogFlag with the parent's IndexDetailActivity and then navigates.
 * Cancel goes to AutoFinanceActivity, and OK goes to RechargeActivity with the current borrow's
 * rate, id, period, remaining amount and any non-empty tender limits.
 */
package com.belnodex.wangcai.homepage.activities;

import android.content.Intent;
import android.text.TextUtils;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;
import com.belnodex.wangcai.homepage.buynow.activities.RechargeActivity;
import com.belnodex.wangcai.usercenter.autofinance.activities.AutoFinanceActivity;

import unnamed.DepositHelper;

final class AutoTenderPromptOkListener implements ConfirmDialogListener {
    final AutoTenderPromptListener parent;

    AutoTenderPromptOkListener(AutoTenderPromptListener autotenderpromptlistener) {
        parent = autotenderpromptlistener;
    }

    @Override
    public final void onCancelClick() {
        DepositHelper.setAutoTenderDialogFlag(parent.activity);
        Intent intent = new Intent(parent.activity, AutoFinanceActivity.class);
        parent.activity.startActivity(intent);
    }

    @Override
    public final void onOKClick() {
        // Setting the flag comes before building the intent, so it is recorded even if parsing a
        // tender limit below throws.
        DepositHelper.setAutoTenderDialogFlag(parent.activity);
        Intent intent = new Intent(parent.activity, RechargeActivity.class);
        intent.putExtra("borrow_apr", parent.activity.borrowInfo.borrowApr);
        // The borrow id comes from the activity's own borrowNid field, not from borrowInfo.
        intent.putExtra("borrowNid", parent.activity.borrowNid);
        intent.putExtra("borrow_period", parent.activity.borrowInfo.borrowPeriod);
        intent.putExtra("borrow_account_wait", parent.activity.borrowInfo.borrowAccountWait);
        if (!TextUtils.isEmpty(parent.activity.borrowInfo.tenderAccountMin))
            intent.putExtra("tender_account_min", Float.valueOf(parent.activity.borrowInfo.tenderAccountMin));
        if (!TextUtils.isEmpty(parent.activity.borrowInfo.tenderAccountMax))
            intent.putExtra("tender_account_max", Float.valueOf(parent.activity.borrowInfo.tenderAccountMax));
        parent.activity.startActivity(intent);
    }
}
