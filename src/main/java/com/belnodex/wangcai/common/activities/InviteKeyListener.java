/*
 * Back-key handler for the invite web screen: on key down it steps the WebView back and pops the
 * title stack, so the title bar shows the previous page's title.
 */
package com.belnodex.wangcai.common.activities;

import android.view.KeyEvent;
import android.view.View;

/** 响应用户点击手机上的Back */
final class InviteKeyListener implements View.OnKeyListener {
	final ShowInviteWebActivity activity;

	InviteKeyListener(ShowInviteWebActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean ret = false;

		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			if (activity.webView.canGoBack()) {
				activity.webView.goBack();
				// At least one title is always kept; e.g. titles [A, B] become [A], showing A.
				if (activity.titles.size() > 1) {
					activity.titles.remove(activity.titles.size() - 1);
					activity.titleView.setText(activity.titles.get(activity.titles.size() - 1));
				}
				ret = true;
			}
		}
		return ret;
	}
}
