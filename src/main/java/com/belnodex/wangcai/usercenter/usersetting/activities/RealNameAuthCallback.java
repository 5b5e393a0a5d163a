/*
 * Handles the real-name reply for UserSettingActivity. Status "0" with data opens
 * RealNameAuthenActivity, carrying cardId as card_id and realname when present. "300" sends the
 * user to login; anything else does nothing.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.login.activities.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class RealNameAuthCallback implements ImageLoaderManager.JsonCallback {
	final UserSettingActivity activity;

	RealNameAuthCallback(UserSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(JSONObject response) {
		// A reply with no status returns before any parsing.
		if (!response.has("status")) {
			return;
		}
		try {
			final String status = response.getString("status");
			if (TextUtils.equals(status, "0")) {
				if (response.has("data")) {
					final JSONObject data = response
							.getJSONObject("data");
					// The screen opens even when both keys are missing, just without these extras.
					Intent intent = new Intent(activity, RealNameAuthenActivity.class);
					if (data.has("cardId")) {
						intent.putExtra("card_id", data.getString("cardId"));
					}
					if (data.has("realname")) {
						intent.putExtra("realname", data.getString("realname"));
					}
					activity.startActivity(intent);
				}
			} else if (TextUtils.equals(status,
					"300")) {
				ToastUtil.showToast(activity, "重新登陆", Toast.LENGTH_LONG);
				activity.startActivity(new Intent(activity, LoginActivity.class));
			}
		} catch (JSONException e) {
			// A field of the wrong type shows the data error text and opens nothing.
			ToastUtil.showToast(activity, activity.getString(R.string.data_exception), Toast.LENGTH_LONG);
		}
	}
}
