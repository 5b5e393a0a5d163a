package com.belnodex.wangcai.homepage.activities;

import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Copies the server's share settings into the activity, then shows the share text for the returned
 * URL.
 */
final class ShareInfoCallback implements ImageLoaderManager.JsonCallback
{

	ShareInfoCallback(ShareActivity shareactivity)
	{
		activity = shareactivity;
	}

	@Override
	public final void onResponse(JSONObject jsonobject)
	{
		try
		{
			// status is compared as the string "200"; any other status changes nothing.
			if (TextUtils.equals(jsonobject.getString("status"), "200"))
			{
				// data is a string parsed again as JSON. All five keys are required: a missing key
				// throws, skips showShareText, and leaves any fields set before it in place.
				jsonobject = NBSJSONObjectInstrumentation.init(jsonobject.getString("data"));
				activity.targetUrl = jsonobject.getString("url");
				activity.shareTitle = jsonobject.getString("recommend_title");
				activity.plainShareContent = jsonobject.getString("recommend_invite_content");
				activity.extraText = jsonobject.getString("recommend_email_content");
				activity.shareTextPrefix = jsonobject.getString("recommend_show_content");
				// Runs last so it uses the URL just stored.
				ShareActivity.showShareText(activity, activity.targetUrl);
			}
		}
		catch (JSONException jsonexception)
		{
			ToastUtil.showToast(activity, activity.getString(R.string.data_exception), Toast.LENGTH_LONG);
			jsonexception.printStackTrace();
		}
		catch (WindowManager.BadTokenException badtokenexception)
		{
			// Ignored when the activity window is no longer valid
		}
	}

	final ShareActivity activity;
}
