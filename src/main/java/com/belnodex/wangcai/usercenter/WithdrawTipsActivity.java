package com.belnodex.wangcai.usercenter;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.base.BaseActivity;
import com.belnodex.wangcai.util.ApiConfig;
import com.belnodex.wangcai.util.CommonUtil;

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
		CommonUtil.loadUrl(tipsWebView, ApiConfig.WITHDRAW_TIPS_URL);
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
