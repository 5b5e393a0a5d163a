/*
 * Handles the reply to saving an address in AddressActivity. Status "0" shows the server message
 * and returns the form to read-only with the change label. "1" only shows the message, and "-100"
 * shows it, logs the user out and closes the screen. Any other status changes nothing.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import android.text.TextUtils;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class AddressSaveCallback implements ImageLoaderManager.JsonCallback {
	final AddressActivity activity;

	AddressSaveCallback(AddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(JSONObject response) {
		try {
			if (TextUtils.equals(response.getString("status"),
					"0")) {
				ToastUtil.showToast(activity,
						response.getString("message"),
						Toast.LENGTH_LONG);
				activity.setEditable(false);
				activity.submitButton.setText(activity.getString(R.string.address_change));
				activity.editing = false;
			} else if (TextUtils.equals(
					response.getString("status"),
					"1")) {
				ToastUtil.showToast(activity,
						response.getString("message"),
						Toast.LENGTH_LONG);
			} else if (TextUtils.equals(
					response.getString("status"),
					"-100")) {
				ToastUtil.showToast(activity,
						response.getString("message"),
						Toast.LENGTH_LONG);
				AppUtils.logout(MainApplication.getInstance(), activity);
				// On -100 the logout is followed by finish, so the user does not stay on this
				// screen.
				activity.finish();
			}
		} catch (JSONException e) {
			// A reply missing status or message lands here and shows the generic network error
			// text.
			ToastUtil.showToast(activity, activity.getString(R.string.http_exception), Toast.LENGTH_LONG);
		}
	}
}
