/*
 * Decides where the user center goes once DepositHelper reports the account's deposit state. The
 * checks run in a fixed order and the first match wins: not opened, then not active, then a card
 * that needs rebinding, then a bound card. Each of the earlier states shows its own prompt, and
 * only the bound-card state leads to the auto-tender prompt or to WealthCardActivity.
 */
package com.belnodex.wangcai.usercenter.activities;

import android.content.Intent;
import android.text.TextUtils;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.usercenter.wealthcard.activities.WealthCardActivity;

import unnamed.DepositHelper;

final class UserCenterDepositStatusHandler implements DepositHelper.DepositInfoCallback {

    final UserCenterActivity activity;

    UserCenterDepositStatusHandler(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDepositInfo(String isOpen, String isUnbindCard, String isActive, String isAuthorization) {
        if (TextUtils.equals(isOpen, "0")) {
            DialogUtils.buildConfirmCancelDialog(this.activity, this.activity.getString(R.string.deposit_dialog), "暂不开通", "立即开通", new DepositOpenDialogListener(this)).showDialog();
        } else if (TextUtils.equals(isActive, "0")) {
            DepositHelper.showActivateDialog(this.activity);
        } else if (TextUtils.equals(isUnbindCard, "1")) {
            DialogUtils.buildConfirmCancelDialog(this.activity, this.activity.getString(R.string.deposit_reBindCard_dialog), "我再想想", "立即绑定", new ReBindCardDialogListener(this)).showDialog();
        } else if (TextUtils.equals(isUnbindCard, "0")) {
            // The auto-tender pref is stored under the user name as its key. Only the exact value
            // "1" shows the prompt; otherwise the activity's navIntent opens WealthCardActivity.
            // An isUnbindCard value other than "0" or "1" matches no branch, and nothing happens.
            String userName = AppPrefs.getUserName(this.activity);
            String rawAutoTender = AppPrefs.getRawPref(this.activity, userName);
            if (TextUtils.equals(rawAutoTender, "1")) {
                DialogUtils.buildConfirmDialog(this.activity, this.activity.getString(R.string.deposit_auto_tender_dialog), "暂不设置", "立即设置", new AutoTenderDialogListener(this)).showDialog();
            } else {
                this.activity.navIntent = new Intent(this.activity, WealthCardActivity.class);
                this.activity.startActivity(this.activity.navIntent);
            }
        }
    }
}
