/*
 * Routes the deposit account state reported by DepositHelper to the one dialog or action that fits
 * it. The four flags are tested as strings in a fixed priority, and the dialog listeners are given
 * this callback.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import android.text.TextUtils;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.DialogUtils;

import unnamed.DepositHelper;

final class DepositFlowCallback implements DepositHelper.DepositInfoCallback {
    final UserSettingActivity activity;

    DepositFlowCallback(UserSettingActivity userSettingActivity) {
        this.activity = userSettingActivity;
    }

    @Override
    public final void onDepositInfo(String isDeposit, String isUnbindCard, String isActivate, String authenticationFlag) {
        // Order matters: isDeposit "0" gets the open-account dialog even if the account is also
        // inactive or unbound, and activation is checked before binding.
        if (TextUtils.equals(isDeposit, "0")) {
            DialogUtils.buildConfirmCancelDialog(this.activity, this.activity.getString(R.string.deposit_dialog), "暂不开通", "立即开通", new CancelRegisterDepositListener(this)).show();
        } else if (TextUtils.equals(isActivate, "0")) {
            // Example: with isDeposit "1", isActivate "0" and isUnbindCard "1", this branch runs,
            // so only the activation dialog appears and the rebind dialog is not shown.
            DepositHelper.showActivateDialog(this.activity);
        } else if (TextUtils.equals(isUnbindCard, "1")) {
            DialogUtils.buildConfirmCancelDialog(this.activity, this.activity.getString(R.string.deposit_reBindCard_dialog), "我再想想", "立即绑定", new CancelBindBankCardListener(this)).show();
        } else if (TextUtils.equals(isUnbindCard, "0")) {
            // With authenticationFlag "0", the special-user alert replaces both the auto-tender prompt and
            // the follow-up action.
            if (TextUtils.equals(authenticationFlag, "0")) {
                DepositHelper.showSpecialUserAlert(this.activity, "0");
                return;
            }
            // This is the same per-user check the setup prompts make: "1" shows the auto-tender
            // dialog instead of the bank-phone dialog.
            String rawAutoTender = AppPrefs.getRawPref(this.activity, AppPrefs.getUserName(this.activity));
            if (TextUtils.equals(rawAutoTender, "1")) {
                DialogUtils.buildConfirmDialog(this.activity, this.activity.getString(R.string.deposit_auto_tender_dialog), "暂不设置", "立即设置", new AutoFinanceDialogListener(this)).show();
                return;
            }
            // Reached only when isDeposit and isActivate are not "0", isUnbindCard is "0",
            // authenticationFlag is not "0" and the stored value is not "1".
            UserSettingActivity.showChangeBankPhoneDialog(this.activity);
        }
    }
}
