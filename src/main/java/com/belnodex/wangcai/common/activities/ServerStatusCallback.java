/*
 * Handles the server-status reply for StopServerActivity: only when code is "200" and the parsed
 * data reports server_status true does the activity finish.
 */
package com.belnodex.wangcai.common.activities;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;

import org.json.JSONException;
import org.json.JSONObject;

final class ServerStatusCallback implements ImageLoaderManager.JsonCallback {
	final StopServerActivity activity;

	ServerStatusCallback(StopServerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(JSONObject jsonObject) {
		try {
			if (TextUtils.equals(jsonObject.getString("code"), "200")) {
				/** 成功收到数据 */
				String result = jsonObject.getString("data");
				if (!TextUtils.isEmpty(result)) {
					// data arrives as a JSON string inside the reply, so it is parsed a second
					// time; a parse failure or a missing key is only printed.
					JSONObject data = NBSJSONObjectInstrumentation.init(result);
					
					boolean serverStatus = data
							.getBoolean("server_status");
					if (serverStatus) {
						activity.finish();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
