/*
 * Confirm-dialog listener for the sign-out prompt on UserSettingActivity, in which only OK acts.
 */
package com.belnodex.wangcai.usercenter;

import android.content.Intent;
import android.widget.Toast;

import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;
import com.belnodex.wangcai.login.activities.LoginActivity;

/**
 * OK signs the user out, closes every screen and opens login, which then goes home; cancel does
 * nothing.
 */
final class ExitAccountListener implements ConfirmDialogListener {

	final UserSettingActivity activity;

	ExitAccountListener(UserSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onOKClick() {
		// Token and online flag are overwritten in app preferences before any screen closes, so
		// the login screen started below runs with them already reset.
		AppPrefs.setUserToken(activity.getApplication(), "");
		AppPrefs.setOnline(activity.getApplication(), false);
		ToastUtil.show(activity, "退出成功，请重新登录", Toast.LENGTH_LONG);
		// Every activity tracked by MainApplication is finished first; LoginActivity then starts
		// from this context with the need_go_home flag, and this activity is finished too.
		MainApplication.finishAllActivities();
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("need_go_home", true);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public final void onCancelClick() {
	}
}
