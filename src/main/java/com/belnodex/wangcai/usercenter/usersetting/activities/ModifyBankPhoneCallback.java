/*
 * Handles the JSON reply for the reserved-phone change on behalf of UserSettingActivity. Each
 * field is checked with has before it is read. A missing status, data or url ends the handler with
 * nothing shown. Only a JSONException, such as a field of the wrong type, leads to the generic
 * data_exception toast.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.ShowWebViewActivity;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.login.activities.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to changing the bank-reserved phone. Status "0" opens the bank page from data's url and
 * param, "300" opens LoginActivity, and any other status shows the server message.
 */
final class ModifyBankPhoneCallback implements ImageLoaderManager.JsonCallback {
	final UserSettingActivity activity;

	ModifyBankPhoneCallback(UserSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(JSONObject response) {
		if (!response.has("status")) {
			return;
		}
		try {
			// getString turns a numeric status into text, so both 0 and "0" match below.
			final String status = response.getString("status");
			if (TextUtils.equals(status, "0")) {
				if (response.has("data")) {
					final JSONObject data = response.getJSONObject("data");
					if (!data.has("url")) {
						return;
					}
					// Defaults to an empty param when it is absent, so url_param is always present
					// on the intent.
					String param = "";
					if (data.has("param")) {
						param = data.getString("param");
					}
					Intent intent = new Intent(activity, ShowWebViewActivity.class);
					intent.putExtra("url", data.getString("url"));
					intent.putExtra("url_param", param);
					intent.putExtra("from", true);
					intent.putExtra("title", "修改银行预留手机号");
					intent.putExtra("toCunGuan", true);
					intent.putExtra("is_from_activity", true);
					activity.startActivity(intent);
				}
			} else if (TextUtils.equals(status, "300")) {
				// Re-login shows a fixed toast and starts LoginActivity. The current screen is not
				// finished.
				ToastUtil.showToast(activity, "重新登陆", Toast.LENGTH_LONG);
				activity.startActivity(new Intent(activity, LoginActivity.class));
			} else if (response.has("message")) {
				ToastUtil.showToast(activity, response.getString("message"), Toast.LENGTH_LONG);
			}
		} catch (JSONException e) {
			ToastUtil.showToast(activity, activity.getString(R.string.data_exception), Toast.LENGTH_LONG);
		}
	}
}
