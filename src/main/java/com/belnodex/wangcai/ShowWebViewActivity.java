package com.belnodex.wangcai;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.MainApplication;

/**
 * Shows a web page under a "详情" title bar. Extras: "is_from_activity", "from" (both boolean) and
 * "url". JavaScript stays off.
 */
public class ShowWebViewActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private boolean isFromActivity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_webview);
		PushAgent.getInstance(this).onAppStart();
		MainApplication.init(this);
		webView = findViewById(R.id.webview_showprotocol);
		webView.getSettings().setJavaScriptEnabled(false);

		String url;
		isFromActivity = getIntent().getBooleanExtra("is_from_activity", false);
		// With both flags true, "url" is a full address. Otherwise "url" is a media id appended to
		// the report-detail path. Only this branch falls back to a default page on an empty url.
		if (isFromActivity) {
			if (getIntent().getBooleanExtra("from", false)) {
				url = getIntent().getStringExtra("url");
			} else {
				url = AppConfig.baseUrl + "/mobile/report_detail?media_id=" + getIntent().getStringExtra("url");
			}
			if (TextUtils.isEmpty(url)) {
				url = "http://www.app-home.example/";
			}
		} else {
			// Without a "url" extra, string concatenation makes the query read "media_id=null".
			url = AppConfig.baseUrl + "/mobile/report_detail?media_id=" + getIntent().getStringExtra("url");
		}
		AppUtils.loadWebPage(webView, url, null);

		LinearLayout titleLayout = findViewById(R.id.titelbar_show_webprotocol);
		titleLayout.findViewById(R.id.btn_back).setOnClickListener(this);
		((TextView) titleLayout.findViewById(R.id.tv_title)).setText("详情");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = false;
		// The back key steps through web history first. With no history left, it goes to the
		// default activity handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			isExit = true;
		} else {
			isExit = super.onKeyDown(keyCode, event);
		}
		return isExit;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Screens opened with is_from_activity false, as WelcomeActivity does for push type "2",
		// open HomeActivity when left.
		if (!isFromActivity) {
			startActivity(new Intent(this, HomeActivity.class));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				// Follows the HomeActivity rule from onBackPressed. The title back button then
				// steps web history before finishing.
				if (!isFromActivity && !webView.canGoBack()) { startActivity(new Intent(this, HomeActivity.class)); }
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShowWebViewActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShowWebViewActivity");
		MobclickAgent.onResume(this);
	}
}
