/*
 * Handles the force-message reply for HomeActivity. When status is "200" and force_message_num is
 * above zero, it rebuilds the activity's forceMessages list from force_message_list and asks the
 * activity to show its dialog. Each message gets the reply-level sign (null if absent) and a value
 * of "0". Malformed JSON shows a data-exception toast, and a bad window token raised while showing
 * the dialog is swallowed.
 */
package com.belnodex.wangcai.common.activities;

import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ForceMessage;

/**
 * 强制消息response收到后的回调方法
 */
final class ForceMessageCallback implements ImageLoaderManager.JsonCallback {
	final HomeActivity activity;

	ForceMessageCallback(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(final JSONObject jsonObject) {
		try {
			String status = jsonObject.getString("status");
			if (TextUtils.equals(status, "200")) {
				/** 成功收到数据 */
				JSONObject data = jsonObject.getJSONObject("data");
				/** 数据 */

				int total = data.getInt("force_message_num");
				/** 强制消息的数量 */

				String sign = null;

				if (data.has("sign")) {
					sign = data.getString("sign");
				}

				if (total > 0) {
					/** 如果收到的强制消息的数量大于0，则提示用户 */
					JSONArray messages = data
							.getJSONArray("force_message_list");
					// The list is replaced rather than appended to, so messages from an earlier
					// reply are dropped.
					activity.forceMessages = new ArrayList<ForceMessage>();
					// The loop runs over the array's real length, not force_message_num; e.g. a
					// count of 3 with 2 entries yields 2 messages.
					for (int i = 0; i < messages.length(); i++) {
						ForceMessage info = new ForceMessage();
						JSONObject message = messages.getJSONObject(i);
						info.id = message.getString("id");
						info.content = message.getString("content");
						info.value = "0";
						info.sign = sign;
						info.title = message.getString("title");
						activity.forceMessages.add(info);
					}

					if (activity.forceMessages != null && activity.forceMessages.size() > 0) {
						activity.showForceDialog();
					}

				}
			}
		} catch (JSONException e) {
			ToastUtil.showToast(activity,
					activity.getString(R.string.data_exception),
					Toast.LENGTH_LONG);
		} catch (WindowManager.BadTokenException e) {
			// 捕获此异常防止闪退
		}

	}

}
