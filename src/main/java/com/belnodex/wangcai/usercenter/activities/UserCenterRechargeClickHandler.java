/*
 * Runs after DepositHelper reports that its dialog step is done for the recharge entry. It reads
 * the per-user auto-tender pref stored under the user name. The value "1" shows a confirm-cancel
 * prompt handled by RechargeAutoTenderDialogListener; any other value, including a missing one,
 * opens XiamenBankRechargeActivity directly.
 */
package com.belnodex.wangcai.usercenter.activities;

import android.content.Intent;
import android.text.TextUtils;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.finance.recharge.activities.XiamenBankRechargeActivity;

import unnamed.DepositHelper;

final class UserCenterRechargeClickHandler implements DepositHelper.DialogCallback {

    /**
     * Shared with RechargeAutoTenderDialogListener, which starts its screens from this activity.
     */
    final UserCenterActivity activity;

    UserCenterRechargeClickHandler(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        String userName = AppPrefs.getUserName(this.activity);
        String rawAutoTender = AppPrefs.getRawPref(this.activity, userName);
        if (TextUtils.equals(rawAutoTender, "1")) {
            DialogUtils.buildConfirmCancelDialog(this.activity, this.activity.getString(R.string.deposit_auto_tender_dialog), "暂不设置", "立即设置", new RechargeAutoTenderDialogListener(this)).showDialog();
        } else {
            Intent intent = new Intent(this.activity, XiamenBankRechargeActivity.class);
            this.activity.startActivity(intent);
        }
    }
}
