/*
 * Keeps navigation inside the invite WebView and adjusts the title bar for each page. Every
 * clicked URL is loaded in place and saved under the "last_url" preference, and each page start
 * decides whether the rule option is shown.
 */
package com.belnodex.wangcai.common.activities;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppPrefs;

/** WebView Client 用于处理跳转页面 */

final class InviteWebViewClient extends WebViewClient {
	final ShowInviteWebActivity activity;

	InviteWebViewClient(ShowInviteWebActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		AppPrefs.setPref(activity, "last_url", url);// 点击过程中保存url
		return true;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The commission page sets its own title and hides the option, and the rule page hides it
		// as well; any other page shows it labelled 规则.
		if (TextUtils.equals(url, activity.inviteUrl)) {
			activity.titleView.setText("我的佣金");
			activity.optionView.setVisibility(View.INVISIBLE);
		} else if (TextUtils.equals(url, AppConfig.INVITE_RULE_URL)) {
			activity.optionView.setVisibility(View.INVISIBLE);
		} else {
			activity.optionView.setVisibility(View.VISIBLE);
			activity.optionView.setText("规则");
		}
	}
}
