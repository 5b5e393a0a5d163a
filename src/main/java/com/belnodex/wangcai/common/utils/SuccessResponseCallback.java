/*
 * Success listener that closes the shared loading dialog if it is showing, then casts the response
 * to a JSONObject and hands it to the wrapped JsonCallback.
 */
package com.belnodex.wangcai.common.utils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Response;

/** Response Listener, 用于Response发回来的时候的回调 */
final class SuccessResponseCallback implements Response.Listener {
	final ImageLoaderManager.JsonCallback callback;

	SuccessResponseCallback(ImageLoaderManager.JsonCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onResponse(Object obj) {
		JSONObject response = (JSONObject) obj;

		if (ImageLoaderManager.loadingDialog != null && ImageLoaderManager.loadingDialog.isShowing()) {
			ImageLoaderManager.loadingDialog.dismiss();
		}

		// The callback runs after the loading dialog is closed and sees every reply, whatever its
		// status.
		callback.onResponse(response);

		try {
			if (response.has("status")) {
				if (!response.get("status").equals("0")) {
					new StringBuilder("status not 0, with message: ").append(response.get("message"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
