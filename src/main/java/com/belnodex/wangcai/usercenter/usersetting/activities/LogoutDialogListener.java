/*
 * Logs the user out when OK is pressed in the confirm dialog; cancel does nothing.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;
import com.belnodex.wangcai.login.activities.LoginActivity;

final class LogoutDialogListener implements ConfirmDialogListener {
	final UserSettingActivity activity;

	LogoutDialogListener(UserSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancelClick() {
	}

	@Override
	public final void onOKClick() {
		// The token is cleared and the online flag set false before activities close, so the login
		// screen starts with no session stored.
		AppPrefs.setUserToken(activity.getApplication(), "");
		AppPrefs.setOnline(activity.getApplication(), false);
		ToastUtil.showToast(activity, "退出成功，请重新登录", Toast.LENGTH_LONG);
		// All activities are finished, then LoginActivity is started with need_go_home set to true
		// as its only extra.
		MainApplication.finishAllActivities();
		Intent intent = new Intent(activity, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("need_go_home", true);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.finish();
	}
}
