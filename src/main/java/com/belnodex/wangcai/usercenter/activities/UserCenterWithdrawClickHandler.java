/*
 * Runs after DepositHelper reports that its dialog step is done for the withdraw entry. It reads
 * the per-user auto-tender pref stored under the user name. The value "1" shows a confirm-cancel
 * prompt handled by WithdrawAutoTenderDialogListener; any other value, including a missing one,
 * opens XiamenWithdrawActivity directly.
 */
package com.belnodex.wangcai.usercenter.activities;

import android.content.Intent;
import android.text.TextUtils;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.finance.wirhdraw.activities.XiamenWithdrawActivity;

import unnamed.DepositHelper;

final class UserCenterWithdrawClickHandler implements DepositHelper.DialogCallback {

    /**
     * Shared with WithdrawAutoTenderDialogListener, which starts its screens from this activity.
     */
    final UserCenterActivity activity;

    UserCenterWithdrawClickHandler(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        String userName = AppPrefs.getUserName(this.activity);
        String rawAutoTender = AppPrefs.getRawPref(this.activity, userName);
        if (TextUtils.equals(rawAutoTender, "1")) {
            DialogUtils.buildConfirmCancelDialog(this.activity, this.activity.getString(R.string.deposit_auto_tender_dialog), "暂不设置", "立即设置", new WithdrawAutoTenderDialogListener(this)).showDialog();
        } else {
            Intent i = new Intent(this.activity, XiamenWithdrawActivity.class);
            this.activity.startActivity(i);
        }
    }
}
