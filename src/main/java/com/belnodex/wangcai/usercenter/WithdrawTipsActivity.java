/*
 * Shows withdrawal tips inside a WebView under the withdrawal tips title, and handles only the
 * back button, which closes the screen.
 */
package com.belnodex.wangcai.usercenter;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppUtils;

public class WithdrawTipsActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleView;

	private WebView tipsWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_withdraw_tips);

		findViewById(R.id.btn_back).setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.withdraw_tips_title));

		tipsWebView = (WebView) findViewById(R.id.webview_tips);
		// Loads the fixed AppConfig.WITHDRAW_TIPS_URL into the WebView, passing null as the third
		// argument. The page content comes from that address, not from the app.
		AppUtils.loadWebPage(tipsWebView, AppConfig.WITHDRAW_TIPS_URL, null);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
