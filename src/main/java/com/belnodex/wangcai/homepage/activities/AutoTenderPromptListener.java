/*
 * Decides what follows a DepositHelper dialog callback on the borrow detail screen, like
 * AutoTenderNoticeListener but with two labelled buttons. When the raw preference stored under the
 * current user name equals "1", a confirm/cancel dialog is shown and AutoTenderPromptOkListener
 * handles its buttons. Any other value, including null, starts RechargeActivity directly with the
 * borrow's rate, id, period, remaining amount and optional tender limits. It reads borrowInfo from
 * IndexDetailActivity, so that must be set first.
 */
package com.belnodex.wangcai.homepage.activities;

import android.content.Intent;
import android.text.TextUtils;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.homepage.buynow.activities.RechargeActivity;

import unnamed.DepositHelper;

final class AutoTenderPromptListener implements DepositHelper.DialogCallback {
    final IndexDetailActivity activity;

    AutoTenderPromptListener(IndexDetailActivity indexdetailactivity) {
        activity = indexdetailactivity;
    }

    @Override
    public final void onDone() {
        Intent intent;
        if (TextUtils.equals(AppPrefs.getRawPref(activity, AppPrefs.getUserName(activity)), "1"))
            DialogUtils.buildConfirmCancelDialog(
                    activity,
                    activity.getString(R.string.deposit_auto_tender_dialog),
                    "\u6682\u4e0d\u8bbe\u7f6e",
                    "\u7acb\u5373\u8bbe\u7f6e",
                    new AutoTenderPromptOkListener(this)).show();
        else {
            intent = new Intent(activity, RechargeActivity.class);
            intent.putExtra("borrow_apr", activity.borrowInfo.borrowApr);
            intent.putExtra("borrowNid", activity.borrowNid);
            intent.putExtra("borrow_period", activity.borrowInfo.borrowPeriod);
            intent.putExtra("borrow_account_wait", activity.borrowInfo.borrowAccountWait);
            // Limits are sent only when non-empty, and a non-numeric value throws
            // NumberFormatException before the activity starts.
            if (!TextUtils.isEmpty(activity.borrowInfo.tenderAccountMin))
                intent.putExtra("tender_account_min", Float.valueOf(activity.borrowInfo.tenderAccountMin));
            if (!TextUtils.isEmpty(activity.borrowInfo.tenderAccountMax))
                intent.putExtra("tender_account_max", Float.valueOf(activity.borrowInfo.tenderAccountMax));
            activity.startActivity(intent);
        }
    }
}
