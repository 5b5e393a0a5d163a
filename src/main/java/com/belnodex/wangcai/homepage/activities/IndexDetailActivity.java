/*
 * Shows one borrow item's details and the entry point for buying it. onCreate reads how the screen
 * was opened, hides the buy button when state is 0, and requests the item from the borrowsV2
 * endpoint with BorrowDetailCallback. borrowInfo is not set in onCreate, and the more-details row
 * does nothing until it is non-null. fromActivity decides whether back only finishes or also opens
 * HomeActivity. Buying requires a logged-in user and goes through a deposit check.
 */
package com.belnodex.wangcai.homepage.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.common.utils.TypefaceManager;
import com.belnodex.wangcai.homepage.moredetail.activities.MoreDetailActivity;
import com.belnodex.wangcai.login.activities.LoginActivity;

import unnamed.BorrowInfo;
import unnamed.DepositHelper;
import unnamed.EventTracker;

public class IndexDetailActivity extends BaseActivity implements View.OnClickListener {

	TextView itemNameView;
	TextView yieldView;
	TextView balanceView;
	TextView totalView;
	TextView deadlineView;
	TextView minAmountView;
	TextView limitAmountView;
	TextView styleView;
	Button buyButton;

	/**
	 * Borrow id read from the extras and appended to the detail request URL.
	 */
	String borrowNid;
	BorrowInfo borrowInfo;
	/**
	 * 0 hides the buy button; it comes from the state extra, or is set to 1 on the bundle route.
	 */
	int state;

	Handler handler = new DetailMessageHandler(this);
	private String requestUrl;
	/**
	 * True when opened with is_from_activity; it changes what both back paths do.
	 */
	private boolean fromActivity;

	/**
	 * 将还款方式代码转换为显示文字
	 */
	static String formatBorrowStyle(String style) {
		// Maps repayment style codes to display labels, for example "season" gives 按季还款.
		// TextUtils.equals accepts null, so null or any unknown code gives an empty string.
		return TextUtils.equals(style, "month") ? "等额本息"
				: TextUtils.equals(style, "season") ? "按季还款"
				: TextUtils.equals(style, "end") ? "到期还本付息"
				: TextUtils.equals(style, "endmonth") ? "到期还本，按月付息"
				: TextUtils.equals(style, "endmonths") ? "到期还本，按月付息，且当月还息" : "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_detail);

		PushAgent mPushAgent = PushAgent.getInstance(IndexDetailActivity.this);
		mPushAgent.onAppStart();

		// Two launch routes. With is_from_activity, the caller supplies state (default 0) and
		// borrowNid. Otherwise, any extras bundle gives state 1 and its borrowNid; with no extras
		// at all, state keeps its default of 0.
		fromActivity = getIntent().getBooleanExtra("is_from_activity", false);
		if (fromActivity) {
			state = getIntent().getIntExtra("state", 0);
			borrowNid = getIntent().getStringExtra("borrowNid");
		} else {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				state = 1;
				borrowNid = bundle.getString("borrowNid");
			}
		}
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.detail_title));
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.rl_details).setOnClickListener(this);
		findViewById(R.id.rl_safety).setOnClickListener(this);

		itemNameView = (TextView) findViewById(R.id.tv_item_name);
		yieldView = (TextView) findViewById(R.id.tv_yield_value);
		balanceView = (TextView) findViewById(R.id.tv_balance_value);
		totalView = (TextView) findViewById(R.id.tv_total_value);
		deadlineView = (TextView) findViewById(R.id.tv_deadline_value);
		minAmountView = (TextView) findViewById(R.id.tv_min_amount_value);
		limitAmountView = (TextView) findViewById(R.id.tv_limit_amount_value);
		styleView = (TextView) findViewById(R.id.tv_style);

		buyButton = (Button) findViewById(R.id.btn_buy);
		buyButton.setOnClickListener(this);


		//更换字体
		itemNameView.setTypeface(TypefaceManager.getInstance().getTypeface());
		yieldView.setTypeface(TypefaceManager.getInstance().getTypeface());
		balanceView.setTypeface(TypefaceManager.getInstance().getTypeface());
		totalView.setTypeface(TypefaceManager.getInstance().getTypeface());
		deadlineView.setTypeface(TypefaceManager.getInstance().getTypeface());
		minAmountView.setTypeface(TypefaceManager.getInstance().getTypeface());
		limitAmountView.setTypeface(TypefaceManager.getInstance().getTypeface());

		// State 0 hides buying; this includes the is_from_activity route when no state extra is
		// given.
		if (state == 0) {
			buyButton.setVisibility(View.GONE);
		}

		MainApplication.pushActivity(this);

		// The detail request shows the network loading string while it runs; BorrowDetailCallback
		// receives the result.
		requestUrl = AppConfig.BASE_URL + "/mobile/borrowsV2/" + borrowNid;
		ImageLoaderManager.sendRequest(this, requestUrl, "", getString(R.string.network_loading),
				new BorrowDetailCallback	(this));
	}

	@Override
	public void onBackPressed() {
		// super finishes this activity first; the home screen is then started for launches not
		// marked is_from_activity.
		super.onBackPressed();
		if (!fromActivity) {
			Intent intent = new Intent(IndexDetailActivity.this, HomeActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.btn_back:
				// Unlike the system back, this button starts HomeActivity without finishing this
				// activity when fromActivity is false.
				if (fromActivity) {
					IndexDetailActivity.this.finish();
				} else {
					Intent intent = new Intent(IndexDetailActivity.this, HomeActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.rl_safety:
				EventTracker.onEvent("xq_anquanbaozhang");
				AppUtils.openH5Page(IndexDetailActivity.this, getString(R.string.detail_safety), AppConfig.SAFETY_URL);
				break;
			case R.id.rl_details:
				// borrowInfo is needed as the indexInfo extra, so taps before it is set do
				// nothing.
				if (borrowInfo != null) {
					EventTracker.onEvent("xq_gengduoxiangqing");
					Intent intent = new Intent(IndexDetailActivity.this, MoreDetailActivity.class);
					intent.putExtra("indexInfo", borrowInfo);
					startActivity(intent);
				}
				break;
			case R.id.btn_buy:
				// Logged-in users go through a deposit check tagged "buy" with the two auto-tender
				// listeners; other users get a toast and LoginActivity.
				if (AppPrefs.isOnline(getApplication())) {
					DepositHelper.checkDepositThenRun(IndexDetailActivity.this,
							new AutoTenderPromptListener(IndexDetailActivity.this),
	                        new AutoTenderNoticeListener(IndexDetailActivity.this), "buy",
	                        getString(R.string.deposit_loading));
				} else {
					ToastUtil.showToast(IndexDetailActivity.this, "请先登录", Toast.LENGTH_LONG);
					Intent intent = new Intent(IndexDetailActivity.this, LoginActivity.class);
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume.
		MobclickAgent.onPageEnd("IndexDetailActivity2");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("IndexDetailActivity2"); //统计页面
		MobclickAgent.onResume(this);
	}

}
