package com.belnodex.wangcai.usercenter.usersetting.activities;

import android.text.TextUtils;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.DialogUtils;

import unnamed.DepositHelper;

/**
 * If the raw pref keyed by the user name is "1", asks about auto-tender first; any other value
 * goes straight to showRealName.
 */
final class AutoTenderCheckCallback implements DepositHelper.DialogCallback {
	final UserSettingActivity activity;

	AutoTenderCheckCallback(UserSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDone() {
		if (TextUtils.equals(AppPrefs.getRawPref(activity, AppPrefs.getUserName(activity)), "1")) {
			DialogUtils.buildConfirmCancelDialog(activity, activity.getString(R.string.deposit_auto_tender_dialog), "暂不设置", "立即设置",
					new AutoTenderSettingDialogListener(this)).show();
		} else {
			UserSettingActivity.showRealName(activity);
		}
	}

}
