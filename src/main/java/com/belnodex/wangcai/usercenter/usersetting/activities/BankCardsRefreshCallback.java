/*
 * Refreshes UserSettingActivity's stored bank details from a bank card reply without opening any
 * screen. Status "0" with data writes any present bank name and card number to the withdraw prefs.
 * A present userphone also updates bankPhone and requests a refresh. Status "300" sends the user
 * to login.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.login.activities.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class BankCardsRefreshCallback implements ImageLoaderManager.JsonCallback {
	final UserSettingActivity activity;

	BankCardsRefreshCallback(UserSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(JSONObject response) {
		// A reply without status is dropped without any message.
		if (!response.has("status")) {
			return;
		}
		try {
			final String status = response.getString("status");
			if (TextUtils.equals(status, "0")) {
				if (response.has("data")) {
					final JSONObject data = response
							.getJSONObject("data");
					if (data.has("icno")) {
						data.getString("icno");
					}
					// Each key is handled on its own, so a reply with only some of them updates
					// just those prefs.
					if (data.has("bank")) {
						final String bankName = data
								.getString("bank");
						AppPrefs.setWithdrawBankName(
								activity.getApplication(), bankName);
					}
					if (data.has("cardno")) {
						final String bankCode = data
								.getString("cardno");
						AppPrefs.setWithdrawCardNumber(activity.getApplication(), bankCode);
					}
					// Only a present userphone triggers the refresh; otherwise bankPhone keeps
					// its old value.
					if (data.has("userphone")) {
						activity.bankPhone = data.getString("userphone");
						UserSettingActivity.refreshStatus(activity, 1);
					}
				}
			} else if (TextUtils.equals(status,
					"300")) {
				ToastUtil.showToast(activity, "重新登陆", Toast.LENGTH_LONG);
				activity.startActivity(new Intent(activity, LoginActivity.class));
			}
		} catch (JSONException e) {
			// Any JSONException, such as a data value that is not an object, shows the data error
			// text instead.
			ToastUtil.showToast(activity, activity.getString(R.string.data_exception), Toast.LENGTH_LONG);
		}
	}
}
