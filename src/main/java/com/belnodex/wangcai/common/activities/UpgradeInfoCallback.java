/*
 * Reads the upgrade reply for HomeActivity and, if isUpgrade is "1", opens UpgradeActivity with
 * the image URL and the force flag.
 */
package com.belnodex.wangcai.common.activities;

import android.content.Intent;
import android.text.TextUtils;

import com.belnodex.wangcai.common.utils.ImageLoaderManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HomeActivity Json Callback, 处理服务器回传的升级参数
 */

final class UpgradeInfoCallback implements ImageLoaderManager.JsonCallback {
	final HomeActivity activity;

	UpgradeInfoCallback(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(final JSONObject jsonObject) {
		try {

			// Each field stays null when its key is missing, so a reply without isUpgrade opens
			// nothing.
			String isUpgrade = null, isForce = null, imageUrl = null;
			if (jsonObject.has("isUpgrade")) {
				isUpgrade = jsonObject.getString("isUpgrade");
			}
			if (jsonObject.has("isForce")) {
				isForce = jsonObject.getString("isForce");
			}
			if (jsonObject.has("img_url")) {
				imageUrl = jsonObject.getString("img_url");
			}
			if (TextUtils.equals(isUpgrade, "1")) {
				/** 如果服务器发回来有升级消息 */
				Intent intent = new Intent(activity, UpgradeActivity.class);
				intent.putExtra("image_url", imageUrl);
				// Only "1" and "0" set up_isforce; any other value, or a missing isForce, leaves
				// that extra off the intent.
				if (TextUtils.equals(isForce, "1")) {
					/** 如果服务器回传的isForce为 1 */
					intent.putExtra("up_isforce", true);
				} else if (TextUtils.equals(isForce, "0")) {
					/** 如果服务器回传的isForce为 0 */
					intent.putExtra("up_isforce", false);
				}

				activity.startActivity(intent);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
