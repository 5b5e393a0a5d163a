/*
 * Shows bank limit pages in a WebView under two tab-like rows; tapping a row restyles the tabs and
 * loads that row's page. onCreate sets up the shared title bar: a visible back button and a phone
 * icon on the option text. It loads the first row's page by default and registers the rows and a
 * phone description banner. onClick then switches tabs, places a call, finishes, or opens a call
 * popup.
 */
package com.belnodex.wangcai;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.widget.CallPopupWindow;

public class BankLimitActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private RelativeLayout firstLimitLayout;
	private RelativeLayout notFirstLimitLayout;
	private TextView firstLimitText;
	private TextView notFirstLimitText;
	private View firstLimitLine;
	private View notFirstLimitLine;
	private RelativeLayout phoneDescLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_limit);
		LinearLayout layout = (LinearLayout) findViewById(R.id.title_recharge);
		Button backButton = (Button)layout.findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		TextView textView = (TextView)layout.findViewById(R.id.tv_title);
		textView.setText(getString(R.string.bank_limit_title));
		TextView phoneView = (TextView)layout.findViewById(R.id.tv_option);
		// The phone drawable goes in the third slot of setCompoundDrawablesWithIntrinsicBounds,
		// which is the right side of the option text.
		Drawable drawablePhone = getResources().getDrawable(R.drawable.ic_phone_white);
		phoneView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawablePhone, null);
		phoneView.setOnClickListener(this);
		phoneView.setVisibility(View.VISIBLE);
		
		
	    webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(false);
		// The first row's page loads at startup, the same page that tapping rl_limit_first loads.
		webView.loadUrl("http://wallet.example/first_xiane");	
		
		
		firstLimitLayout = (RelativeLayout)findViewById(R.id.rl_limit_first);
		notFirstLimitLayout = (RelativeLayout)findViewById(R.id.rl_limit_not_first);
		firstLimitText = (TextView)findViewById(R.id.tv_limit_first);
		notFirstLimitText = (TextView)findViewById(R.id.tv_limit_not_first);
		firstLimitLine = findViewById(R.id.view_limit_first);
		notFirstLimitLine = findViewById(R.id.view_limit_not_first);
		firstLimitLayout.setOnClickListener(this);
		notFirstLimitLayout.setOnClickListener(this);
		
		phoneDescLayout = (RelativeLayout)findViewById(R.id.phone_desc);
		phoneDescLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The two tab cases mirror each other. The chosen tab's text and underline turn red, the
		// other turns grey rgb(204, 204, 204), and the WebView loads that tab's page. Tapping the
		// tab that is already selected still reloads its page.
		case R.id.rl_limit_first:
			notFirstLimitText.setTextColor(Color.rgb(204, 204, 204));
			firstLimitText.setTextColor(Color.RED);
			notFirstLimitLine.setBackgroundColor(Color.rgb(204, 204, 204));
			firstLimitLine.setBackgroundColor(Color.RED);
			webView.loadUrl("http://wallet.example/first_xiane");
			break;
		case R.id.rl_limit_not_first:
			notFirstLimitText.setTextColor(Color.RED);
			firstLimitText.setTextColor(Color.rgb(204, 204, 204));
			notFirstLimitLine.setBackgroundColor(Color.RED);
			firstLimitLine.setBackgroundColor(Color.rgb(204, 204, 204));
			webView.loadUrl("http://wallet.example/un_first_xiane");
			break;
		case R.id.phone_desc:
			// ACTION_CALL starts the call directly instead of opening the dialer, and it needs the
			// CALL_PHONE permission. The banner is hidden once the call intent has been sent.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "400-000-0000")));
			phoneDescLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_option:
			// A new popup is built on each tap, anchored to the window's decor view.
			CallPopupWindow callPopupWindow = new CallPopupWindow(
					BankLimitActivity.this, getWindow().getDecorView());
			callPopupWindow.showPopup();
			break;
        default:
            break;
		}
	}
}
