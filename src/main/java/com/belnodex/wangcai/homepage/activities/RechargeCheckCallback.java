package com.belnodex.wangcai.homepage.activities;

import android.content.Intent;
import android.text.TextUtils;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.finance.recharge.activities.XiamenBankRechargeActivity;

import unnamed.DepositHelper;

final class RechargeCheckCallback implements DepositHelper.DialogCallback {
    final IndexActivity activity;

    RechargeCheckCallback(IndexActivity activity) {
        this.activity = activity;
    }

    public final void onDone() {
        // If the raw pref stored under the current user name equals "1", the auto-tender dialog is
        // shown. Any other value, or none, opens XiamenBankRechargeActivity directly.
        if (TextUtils.equals(AppPrefs.getRawPref(activity, AppPrefs.getUserName(activity)), "1")) {
            DialogUtils.buildConfirmCancelDialog(activity, activity.getString(R.string.deposit_auto_tender_dialog), "暂不设置", "立即设置", new AutoTenderDialogCallback(this)).showDialog();
        } else {
            Intent intent = new Intent(activity, XiamenBankRechargeActivity.class);
            activity.startActivity(intent);
        }
    }

}
