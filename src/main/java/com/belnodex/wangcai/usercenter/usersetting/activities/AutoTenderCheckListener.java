/*
 * Runs when DepositHelper reports a confirmation in UserSettingActivity and, depending on a
 * per-user pref, asks about auto-tender before the real-name step.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import android.text.TextUtils;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.DialogUtils;

import unnamed.DepositHelper;

/**
 * Same user-keyed check as AutoTenderCheckCallback, triggered from a ConfirmCallback. "1" shows
 * the dialog; any other value calls showRealName.
 */
final class AutoTenderCheckListener implements DepositHelper.ConfirmCallback {
	final UserSettingActivity activity;

	AutoTenderCheckListener(UserSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirmed() {
		// The pref key is the current user name rather than a fixed name, so the result differs
		// per user; any value other than "1" goes straight to the real-name screen.
		if (TextUtils.equals(AppPrefs.getRawPref(activity, AppPrefs.getUserName(activity)), "1")) {
			// The dialog's answers go to AutoTenderSettingDialogListener2, which holds this
			// listener to reach the activity.
			DialogUtils.buildConfirmCancelDialog(activity, activity.getString(R.string.deposit_auto_tender_dialog), "暂不设置", "立即设置",
					new AutoTenderSettingDialogListener2(this)).show();
		} else {
			UserSettingActivity.showRealName(activity);
		}
	}
}
