/*
 * Decides what follows a DepositHelper confirmation on the borrow detail screen. It reads the raw
 * preference stored under the current user name. When that equals "1", a confirm/cancel dialog is
 * shown and AutoTenderNoticeClickListener handles its buttons. Otherwise RechargeActivity starts
 * at once with the same borrow extras that listener sends. Both paths read borrowInfo from
 * IndexDetailActivity, so it must be loaded before this callback runs.
 */
package com.belnodex.wangcai.homepage.activities;

import android.content.Intent;
import android.text.TextUtils;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.homepage.buynow.activities.RechargeActivity;

import unnamed.DepositHelper;

final class AutoTenderNoticeListener implements DepositHelper.ConfirmCallback {
    final IndexDetailActivity activity;

    AutoTenderNoticeListener(IndexDetailActivity indexdetailactivity) {
        activity = indexdetailactivity;
    }

    @Override
    public final void onConfirmed() {
        Intent intent;
        // Any value other than "1", including a null one, takes the direct recharge path.
        if (TextUtils.equals(AppPrefs.getRawPref(activity, AppPrefs.getUserName(activity)), "1"))
            DialogUtils.buildConfirmCancelDialog(activity, activity.getString(R.string.deposit_auto_tender_dialog), "\u6211\u77e5\u9053\u4E86", "", new AutoTenderNoticeClickListener(this)).show();
        else {
            intent = new Intent(activity, RechargeActivity.class);
            intent.putExtra("borrow_apr", activity.borrowInfo.borrowApr);
            intent.putExtra("borrowNid", activity.borrowNid);
            intent.putExtra("borrow_period", activity.borrowInfo.borrowPeriod);
            intent.putExtra("borrow_account_wait", activity.borrowInfo.borrowAccountWait);
            if (!TextUtils.isEmpty(activity.borrowInfo.tenderAccountMin))
                intent.putExtra("tender_account_min", Float.valueOf(activity.borrowInfo.tenderAccountMin));
            if (!TextUtils.isEmpty(activity.borrowInfo.tenderAccountMax))
                intent.putExtra("tender_account_max", Float.valueOf(activity.borrowInfo.tenderAccountMax));
            activity.startActivity(intent);
        }
    }
}
