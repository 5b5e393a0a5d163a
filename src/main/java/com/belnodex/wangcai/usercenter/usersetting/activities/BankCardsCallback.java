/*
 * Handles the bank card info reply for UserSettingActivity and opens BankCardsManagerActivity with
 * what it finds. Status "0" with data stores the bank name and card number as withdraw prefs and
 * passes them as extras. A userphone also sets bankPhone and requests a status refresh before the
 * screen starts. Status "300" asks the user to log in again; other statuses do nothing.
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
import com.belnodex.wangcai.usercenter.bankcard.activities.BankCardsManagerActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class BankCardsCallback implements ImageLoaderManager.JsonCallback {
	final UserSettingActivity activity;

	BankCardsCallback(UserSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(JSONObject response) {
		// Without status the reply is ignored instead of failing in getString.
		if (!response.has("status")) {
			return;
		}
		try {
			final String status = response.getString("status");
			if (TextUtils.equals(status, "0")) {
				if (response.has("data")) {
					final JSONObject data = response
							.getJSONObject("data");
					final Intent intent = new Intent(activity,
							BankCardsManagerActivity.class);
					if (data.has("icno")) {
						data.getString("icno");
					}
					if (data.has("bank")) {
						final String bankName = data
								.getString("bank");
						// Each present value is both stored as a pref and passed as an extra; an
						// absent key adds neither.
						AppPrefs.setWithdrawBankName(
								activity.getApplication(), bankName);
						intent.putExtra("bank", bankName);
					}
					if (data.has("cardno")) {
						final String bankCode = data
								.getString("cardno");
						AppPrefs.setWithdrawCardNumber(activity.getApplication(),
								bankCode);
						intent.putExtra("bank_code", bankCode);
					}
					// userphone goes into bankPhone, and refreshStatus runs with 1 before the
					// next screen starts.
					if (data.has("userphone")) {
						final String userPhone = data
								.getString("userphone");
						activity.bankPhone = userPhone;
						UserSettingActivity.refreshStatus(activity,
								1);
						intent.putExtra("bank_user_phone",
								userPhone);
					}
					// The manager screen opens even when data has none of bank, cardno or
					// userphone, just with fewer extras.
					activity.startActivity(intent);
				}
			} else if (TextUtils.equals(status,
					"300")) {
				ToastUtil.showToast(activity, "重新登陆", Toast.LENGTH_LONG);
				// On 300 the login screen is started on top, and this activity stays open.
				activity.startActivity(new Intent(activity, LoginActivity.class));
			}
		} catch (JSONException e) {
			// A field of the wrong type shows the data error text, and no screen is started.
			ToastUtil.showToast(activity, activity.getString(R.string.data_exception), Toast.LENGTH_LONG);
		}
	}
}
