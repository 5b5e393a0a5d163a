/*
 * Handles the two buttons of the dialog that AutoTenderNoticeListener shows when the per-user
 * preference reads "1". Either button first records the dialog through
 * DepositHelper.setAutoTenderDialogFlag, then starts a screen from the parent's
 * IndexDetailActivity. Cancel opens AutoFinanceActivity, and OK opens RechargeActivity with the
 * current borrow's rate, id, period and remaining amount.
 */
package com.belnodex.wangcai.homepage.activities;

import android.content.Intent;
import android.text.TextUtils;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;
import com.belnodex.wangcai.homepage.buynow.activities.RechargeActivity;
import com.belnodex.wangcai.usercenter.autofinance.activities.AutoFinanceActivity;

import unnamed.DepositHelper;

final class AutoTenderNoticeClickListener implements ConfirmDialogListener {
    final AutoTenderNoticeListener parent;

    AutoTenderNoticeClickListener(AutoTenderNoticeListener autotenderlistener) {
        parent = autotenderlistener;
    }

    @Override
    public final void onCancelClick() {
        DepositHelper.setAutoTenderDialogFlag(parent.activity);
        Intent intent = new Intent(parent.activity, AutoFinanceActivity.class);
        parent.activity.startActivity(intent);
    }

    @Override
    public final void onOKClick() {
        // The flag is set before the intent is built, so it is recorded on either button even if
        // reading a tender limit below throws.
        DepositHelper.setAutoTenderDialogFlag(parent.activity);
        Intent intent = new Intent(parent.activity, RechargeActivity.class);
        intent.putExtra("borrow_apr", parent.activity.borrowInfo.borrowApr);
        intent.putExtra("borrowNid", parent.activity.borrowNid);
        intent.putExtra("borrow_period", parent.activity.borrowInfo.borrowPeriod);
        intent.putExtra("borrow_account_wait", parent.activity.borrowInfo.borrowAccountWait);
        // Tender limits are optional extras: an empty or null string leaves the key out, and a
        // non-numeric string makes Float.valueOf throw NumberFormatException before startActivity.
        if (!TextUtils.isEmpty(parent.activity.borrowInfo.tenderAccountMin))
            intent.putExtra("tender_account_min", Float.valueOf(parent.activity.borrowInfo.tenderAccountMin));
        if (!TextUtils.isEmpty(parent.activity.borrowInfo.tenderAccountMax))
            intent.putExtra("tender_account_max", Float.valueOf(parent.activity.borrowInfo.tenderAccountMax));
        parent.activity.startActivity(intent);
    }
}
