/*
 * Runs after a DepositHelper step in UserSettingActivity and decides whether to ask about
 * auto-tender before the bank card screen.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import android.text.TextUtils;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.DialogUtils;

import unnamed.DepositHelper;

/**
 * Same user-keyed check, but the no-dialog path goes to showBankCards rather than
 * showRealName.
 */
final class AutoFinanceCheckCallback implements DepositHelper.DialogCallback {
	final UserSettingActivity activity;

	AutoFinanceCheckCallback(UserSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDone() {
		// The pref is looked up with the current user name as its key, so each user has a separate
		// value; only the exact text "1" shows the dialog.
		if (TextUtils.equals(AppPrefs.getRawPref(activity, AppPrefs.getUserName(activity)), "1")) {
			DialogUtils.buildConfirmCancelDialog(activity, activity.getString(R.string.deposit_auto_tender_dialog), "暂不设置", "立即设置",
					new AutoFinanceSettingDialogListener(this)).show();
		} else {
			UserSettingActivity.showBankCards(activity);
		}
	}

}
