package com.belnodex.wangcai;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.MainApplication;

/**
 * 显示webview页面，显示html网页
 */
public class ShwoWebProtocolActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;

	/**
	 * Loads the "url" extra as given, with no default, and uses the "titleName" extra as the
	 * title. JavaScript stays off.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_webview);
		PushAgent.getInstance(this).onAppStart();
		MainApplication.init(this);
		webView = findViewById(R.id.webview_showprotocol);
		webView.getSettings().setJavaScriptEnabled(false);
		String url = getIntent().getStringExtra("url");
		webView.loadUrl(url);
		String titleName = getIntent().getStringExtra("titleName");
		LinearLayout titlebarLayout = findViewById(R.id.titelbar_show_webprotocol);
		titlebarLayout.findViewById(R.id.btn_back).setOnClickListener(this);
		((TextView) titlebarLayout.findViewById(R.id.tv_title)).setTextSize(20);
		((TextView) titlebarLayout.findViewById(R.id.tv_title)).setText(titleName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Always closes, even when the page has web history.
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Use the same page name as in onResume so analytics can pair start and end.
		MobclickAgent.onPageEnd("ShwoWebProtocolActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShwoWebProtocolActivity");
		MobclickAgent.onResume(this);
	}
}
