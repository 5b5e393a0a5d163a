/*
 * Decides, once DepositHelper reports confirmation, whether the auto-tender dialog comes before
 * the password reset.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import android.text.TextUtils;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.DialogUtils;

import unnamed.DepositHelper;

final class AutoFinanceSetupPrompt implements DepositHelper.ConfirmCallback {
    final UserSettingActivity activity;

    AutoFinanceSetupPrompt(UserSettingActivity userSettingActivity) {
        this.activity = userSettingActivity;
    }

    @Override
    public final void onConfirmed() {
        // Reads the current user's stored value, keyed by user name; only "1" shows the dialog,
        // and any other value, including null, goes straight to resetPassword.
        String rawAutoTender = AppPrefs.getRawPref(this.activity, AppPrefs.getUserName(this.activity));
        if (TextUtils.equals(rawAutoTender, "1")) {
            // The next step is left to AutoFinanceSetupListener, hence the return.
            DialogUtils.buildConfirmCancelDialog(this.activity, this.activity.getString(R.string.deposit_auto_tender_dialog), "暂不设置", "立即设置", new AutoFinanceSetupListener(this)).show();
            return;
        }
        DepositHelper.resetPassword(this.activity);
    }
}
