/*
 * Handles the server reply to an account activation request. When status is "0" and the data
 * object holds a url, it opens ShowWebViewActivity with that url, an optional param and a fixed
 * set of flags. Any other reply opens nothing.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import android.content.Intent;
import android.text.TextUtils;

import com.belnodex.wangcai.common.activities.ShowWebViewActivity;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;

import org.json.JSONException;
import org.json.JSONObject;

final class ActivateAccountCallback implements ImageLoaderManager.JsonCallback {
	final UserSettingActivity activity;

	ActivateAccountCallback(UserSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(JSONObject response) {
		try {
			// getString throws JSONException when a key is absent, so a reply lacking status or
			// message ends in the catch and no screen opens.
			final String status = response.getString("status");
			response.getString("message");

			if (TextUtils.equals(status, "0")) {
				if (response.has("data")) {
					final JSONObject data = response
							.getJSONObject("data");

					String url = "";
					String param = "";

					if (data.has("url")) {
						url = data.getString("url");
					} else {
						// Without a url there is nothing to load, so the method returns before an
						// intent is built.
						return;
					}

					if (data.has("param")) {
						// param stays empty when the reply has none; the url_param extra is still
						// sent.
						param = data.getString("param");
					}

					Intent intent = new Intent(activity,
							ShowWebViewActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("url_param", param);
					intent.putExtra("from", true);
					intent.putExtra("title", "激活账户");
					intent.putExtra("toCunGuan", true);
					intent.putExtra("is_from_activity", true);
					activity.startActivity(intent);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
