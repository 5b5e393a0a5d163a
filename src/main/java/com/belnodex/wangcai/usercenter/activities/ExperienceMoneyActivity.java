/*
 * Screen for the user's trial fund, showing one of six layouts chosen by a status string from the
 * launching intent. onCreate shows the layout through showStatus, which also binds the views that
 * layout uses; on the first window focus, onWindowFocusChanged posts one of two requests, each
 * answered to its own listener class. The buy button hands off to DepositHelper with two listener
 * objects, and checkPassword posts the trade password check for the current product. A result with
 * request code 1 replaces the status, redraws the layout and reloads the profit detail.
 */
package com.belnodex.wangcai.usercenter.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.MainApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DepositHelper;
import unnamed.ExperienceInfo;

/**
 * 体验金界面
 */
public class ExperienceMoneyActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * After showStatus with a recognised status exactly one of these six layouts is visible; a
	 * null or unknown status changes none of them, leaving them as the XML defines.
	 */
	private View layoutProductNone;
	private View layoutNone;
	private View layoutHavegot;
	private View layoutHaveuse;
	private View layoutHavefinish;
	private View layoutHaveoverdue;
	private LinearLayout titleBar;
	private Button goMywealthButton;
	/**
	 * Bound only when the have-got layout is shown; null otherwise.
	 */
	private Button buyNowButton;
	/** 标题名 */
	TextView nameView;
	/** 结束时间 */
	TextView validTimeView;
	/** 金额 */
	TextView tryMoneyCountView;
	/** 利率 */
	TextView aprView;
	/** 投资期限 */
	TextView haveGetLongView;
	/** 购买时间 */
	TextView buyTimeView;
	/** 日收益 */
	TextView dayIncomeView;
	/** 本息额 */
	TextView accountView;
	/** 赚取利息 */
	TextView wellGetView;
	/** 开始日期 */
	TextView beginTimeView;
	/** 结束时间 */
	TextView finishTimeView;
	/** 年利率 */
	TextView yearPerView;
	/** 投资期限 */
	TextView longView;
	/** 本息额 */
	TextView finishedAccountView;
	/** 赚取利息 */
	TextView finishedWellGetView;
	/** 本息额 */
	TextView overdueAccountView;
	/** 有效时间 */
	TextView overdueValidTimeView;
	/** 体验金对象 */
	ExperienceInfo experience;
	/** 状态 ：没有体验金、有体验金没有投资、有体验金已经使用、有体验金使用完毕、有体验金已经过期*/
	String experienceStatus;
	/**
	 * Replaced with a new map on each checkPassword call and used as that request's body.
	 */
	Map<String, String> params;
	/**
	 * Makes onWindowFocusChanged send its detail request once per activity instance instead of on
	 * every refocus.
	 */
	private boolean loaded = false;

	/** 校验交易密码 */
	static void checkPassword(ExperienceMoneyActivity activity) {
		// Reads experience.productNid, so experience must be non-null before this runs or a
		// NullPointerException is thrown.
		activity.params = new HashMap<String, String>();
		activity.params.put("product_nid", activity.experience.productNid);
		activity.params.put("userDevice", "MOBILE");
		activity.params.put("biz_type", "EXPE");
		// Posts with the stored user token; where the two load methods pass a loading text this
		// call passes null, and the response goes to ExperienceInvestConfirmListener.
		ImageLoaderManager.postWithCookie(activity, AppConfig.BASE_URL
				+ "/xiamen/deposit/check_password", activity.params,
				AppPrefs.getUserToken(activity), null,
				new ExperienceInvestConfirmListener(activity));
	}

	/** 向 handler 发送 what 为 0 的消息 */
	static void sendHandlerMessage(ExperienceMoneyActivity activity) {
		// Goes through the activity's handler field, an ExperienceHandler built with this
		// activity, which decides what message 0 does.
		Message message = new Message();
		message.what = 0;
		activity.handler.sendMessage(message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experience_money);
		MainApplication.pushActivity(this);
		layoutProductNone = findViewById(R.id.layout_product_none);
		layoutNone = findViewById(R.id.layout_none);
		layoutHavegot = findViewById(R.id.layout_havegot);
		layoutHaveuse = findViewById(R.id.layout_haveuse);
		layoutHavefinish = findViewById(R.id.layout_havefinish);
		layoutHaveoverdue = findViewById(R.id.layout_haveoverdue);
		titleBar = (LinearLayout) findViewById(R.id.titelbar_experience);
		TextView titleView = (TextView) titleBar.findViewById(R.id.tv_title);
		titleView.setText("体验金");
		titleBar.findViewById(R.id.btn_back).setOnClickListener(this);
		// Null when the extra is missing; showStatus then matches no branch and
		// onWindowFocusChanged sends no request.
		experienceStatus = getIntent()
				.getStringExtra("experience_status");
		// Binds the views for this status before onWindowFocusChanged starts any request.
		showStatus(experienceStatus);

		MainApplication.pushActivity(this);
	}

	/** 显示某个布局 */
	final void showStatus(String status) {
		// Each branch hides the other five layouts and binds views and click listeners only from
		// its own layout, so fields for other states stay null, or keep an earlier binding when
		// this is called again from onActivityResult.
		if (TextUtils.equals(status, "status_no_have")) {
			layoutProductNone.setVisibility(View.GONE);
			layoutNone.setVisibility(View.VISIBLE);
			layoutHavegot.setVisibility(View.GONE);
			layoutHaveuse.setVisibility(View.GONE);
			layoutHavefinish.setVisibility(View.GONE);
			layoutHaveoverdue.setVisibility(View.GONE);
		} else if (TextUtils.equals(status,
				"status_have_got")) {
			layoutProductNone.setVisibility(View.GONE);
			layoutNone.setVisibility(View.GONE);
			layoutHavegot.setVisibility(View.VISIBLE);
			layoutHaveuse.setVisibility(View.GONE);
			layoutHavefinish.setVisibility(View.GONE);
			layoutHaveoverdue.setVisibility(View.GONE);
			nameView = (TextView) layoutHavegot
					.findViewById(R.id.tv_name_haveget);
			validTimeView = (TextView) layoutHavegot
					.findViewById(R.id.tv_valid_time);
			aprView = (TextView) layoutHavegot
					.findViewById(R.id.tv_apr_have_get);
			tryMoneyCountView = (TextView) layoutHavegot
					.findViewById(R.id.tv_try_money_count);
			haveGetLongView = (TextView) layoutHavegot
					.findViewById(R.id.tv_have_get_long);
			buyTimeView = (TextView) layoutHavegot
					.findViewById(R.id.tv_have_get_buytime);
			buyNowButton = (Button) layoutHavegot
					.findViewById(R.id.btn_buynow_havegot);
			// The have-got buy button and the have-finish wealth button are the only buttons here
			// that get this activity as listener, besides the title bar's back button.
			buyNowButton.setOnClickListener(this);
		} else if (TextUtils.equals(status, "status_have_use")) {
			layoutProductNone.setVisibility(View.GONE);
			layoutNone.setVisibility(View.GONE);
			layoutHavegot.setVisibility(View.GONE);
			layoutHaveuse.setVisibility(View.VISIBLE);
			layoutHavefinish.setVisibility(View.GONE);
			layoutHaveoverdue.setVisibility(View.GONE);
			dayIncomeView = (TextView) layoutHaveuse
					.findViewById(R.id.tv_day_income_haveuse);
			accountView = (TextView) layoutHaveuse
					.findViewById(R.id.tv_account_haveuse);
			wellGetView = (TextView) layoutHaveuse
					.findViewById(R.id.tv_wellget_haveuse);
			beginTimeView = (TextView) layoutHaveuse
					.findViewById(R.id.tv_begin_tiem__haveuse);
			finishTimeView = (TextView) layoutHaveuse
					.findViewById(R.id.tv_finish_tiem__haveuse);
			yearPerView = (TextView) layoutHaveuse
					.findViewById(R.id.tv_yearper);
			longView = (TextView) layoutHaveuse.findViewById(R.id.tv_long);
		} else if (TextUtils.equals(status,
				"status_have_finish")) {
			layoutProductNone.setVisibility(View.GONE);
			layoutNone.setVisibility(View.GONE);
			layoutHavegot.setVisibility(View.GONE);
			layoutHaveuse.setVisibility(View.GONE);
			layoutHavefinish.setVisibility(View.VISIBLE);
			layoutHaveoverdue.setVisibility(View.GONE);
			finishedAccountView = (TextView) layoutHavefinish
					.findViewById(R.id.tv_account_finished);
			finishedWellGetView = (TextView) layoutHavefinish
					.findViewById(R.id.tv_wellget_finished);
			goMywealthButton = (Button) layoutHavefinish
					.findViewById(R.id.btn_go_mywealth_finished);
			goMywealthButton.setOnClickListener(this);
		} else if (TextUtils.equals(status,
				"status_have_overdue")) {
			layoutProductNone.setVisibility(View.GONE);
			layoutNone.setVisibility(View.GONE);
			layoutHavegot.setVisibility(View.GONE);
			layoutHaveuse.setVisibility(View.GONE);
			layoutHavefinish.setVisibility(View.GONE);
			layoutHaveoverdue.setVisibility(View.VISIBLE);
			overdueAccountView = (TextView) layoutHaveoverdue
					.findViewById(R.id.tv_acount_overdue);
			overdueValidTimeView = (TextView) layoutHaveoverdue
					.findViewById(R.id.tv_valid_time_voerdue);
		} else if (TextUtils.equals(status,
				"status_no_hava_product")) {
			// Only shows the no-product layout; onWindowFocusChanged sends no request for this
			// status or for status_no_have.
			layoutProductNone.setVisibility(View.VISIBLE);
			layoutNone.setVisibility(View.GONE);
			layoutHavegot.setVisibility(View.GONE);
			layoutHaveuse.setVisibility(View.GONE);
			layoutHavefinish.setVisibility(View.GONE);
			layoutHaveoverdue.setVisibility(View.GONE);
		}
	}

	/**
	 * A field initialiser, so it exists as soon as the instance is constructed, before onCreate
	 * runs.
	 */
	Handler handler = new ExperienceHandler(this);


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Waits for the first window focus rather than onCreate, and sets loaded only when a
		// request is actually sent, so an unmatched status can still be loaded later.
		if (hasFocus && !loaded) {
			// Have-got and overdue load the trial fund info; have-use and have-finish load the
			// profit detail.
			if (TextUtils.equals(experienceStatus,
					"status_have_got")) {// 已获取未使用
				loaded = true;
				loadExperienceDetail();
			} else if (TextUtils.equals(experienceStatus,
					"status_have_use")) {// 已使用
				loaded = true;
				loadProfitDetail();
			} else if (TextUtils.equals(experienceStatus,
					"status_have_finish")) {// 已结束
				loaded = true;
				loadProfitDetail();
			} else if (TextUtils.equals(experienceStatus,
					"status_have_overdue")) {// 已过期
				loaded = true;
				loadExperienceDetail();
			}
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.btn_go_mywealth_finished:
			finish();
			break;

		case R.id.btn_buynow_havegot:
			// Skipped when AppUtils.isRepeatedClick reports a repeated click.
			if (!AppUtils.isRepeatedClick()) {
				new DepositHelper();
				// Both listener objects wrap this activity; "buy" and the loading text are passed
				// through to DepositHelper unchanged.
				DepositHelper.checkDepositThenRun(this, new ExperienceDepositDoneListener(this),
						new ExperienceDepositConfirmedListener(this),
						"buy",
						getString(R.string.deposit_loading));
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	/** 加载体验金信息 */
	private void loadExperienceDetail() {
		// Both loaders post with no parameters, the stored user token and the loading text; they
		// differ only in URL and response listener.
		ImageLoaderManager.postWithCookie(this, AppConfig.EXPERIENCE_INFO_URL, null,
				AppPrefs.getUserToken(this),
				getString(R.string.deposit_loading),
				new ExperienceStatusResponseListener(this));
	}

	/** 获取体验金详情 */
	private void loadProfitDetail() {
		ImageLoaderManager.postWithCookie(this, AppConfig.EXPERIENCE_DETAIL_URL, null,
				AppPrefs.getUserToken(this),
				getString(R.string.deposit_loading),
				new ExperienceDetailResponseListener(this));
	}

	/**
	 * 解析出体验金对象
	 * 
	 * @param jsonText
	 *            json字符串
	 * @return 体验金对象，字符串为空或无法解析时返回 null
	 */
	static ExperienceInfo parseExperience(String jsonText) {
		ExperienceInfo ex;
		// Null or empty input returns null without parsing.
		if (TextUtils.isEmpty(jsonText)) {
			ex = null;
		} else {
			// Each key is copied only when present, so a missing key leaves that ExperienceInfo
			// field at its default.
			ex = new ExperienceInfo();
			try {
				// Malformed text throws JSONException here, which leads to a null result below.
				JSONObject json = NBSJSONObjectInstrumentation.init(jsonText);
				if (json.has("name") ) {// 标的名称
					ex.productName = json.getString("name");
				}
				if (json.has("account") ) {// 金额
					// The single account value fills both tryMoneyCount and principal with the
					// same string.
					ex.tryMoneyCount = ex.principal = json.getString("account");
				}
				if(json.has("product_per_rate")){//年利率
					ex.apr = json.getString("product_per_rate");
				}
				if(json.has("award_begin_time")){// 金额开始有效日期
					ex.validFrom = json.getString("award_begin_time");
				}
				if(json.has("award_end_time")){//金额失效日期
					ex.validTo = json.getString("award_end_time");
				}
				if(json.has("product_period")){// 标的期限
					ex.termDays = json.getString("product_period");
				}
				if (json.has("count_use_product")) {// 使用体验金购买项目次数
					ex.participantCount = json.getString("count_use_product");
				}
				if (json.has("award_money")) { // 投资预期收益
					ex.profit = json.getString("award_money");
				}
				if (json.has("award_status")) { // 状态标识
					ex.awardStatus = json.getString("award_status");
				}
				if (json.has("status")) { // 体验金状态
					ex.status = json.getString("status");
				}
				if (json.has("product_nid")) { // 标的id
					ex.productNid = json.getString("product_nid");
				}
				if (json.has("buy_nid")) { // 标的购买id
					ex.buyNid = json.getString("buy_nid");
				}
				if (json.has("buy_time")) { // 购买日期
					ex.buyTime = json.getString("buy_time");
				}
				if (json.has("interest_begin_time")) { // 记息日期
					ex.beginTime = json.getString("interest_begin_time");
				}
				if (json.has("redeem_interest_wait")) { // 赎回利息计算时间
					ex.redeemInterestWait = json.getString("redeem_interest_wait");
				}
				if (json.has("redeem_account_time")) { // 赎回时间
					ex.finishTime = json.getString("redeem_account_time");
				}
				if (json.has("every_day_gain")) { // 每日收益
					ex.dayIncome = json.getString("every_day_gain");
				}
				if (json.has("now_total_interest")) {// 当前总产生的收益
					ex.finishedProfit = json.getString("now_total_interest");
				}
				if (json.has("yesterday_interest")) { // 昨日收益
					ex.yesterdayInterest = json.getString("yesterday_interest");
				}
				if (json.has("yesterday_total_interest")) { // 昨日累计收益
					ex.yesterdayTotalInterest = json
							.getString("yesterday_total_interest");
				}
			} catch (JSONException e) {
				// Any JSON error discards the fields already read and returns null, matching the
				// empty-input case.
				ex = null;
			}
		}
		return ex;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode,intent);
		// Only a successful result for request code 1 with a non-null intent changes anything;
		// every other result is ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				if (intent != null) {
					experienceStatus = intent.getStringExtra("experience_status");
					new StringBuilder("onActivityResult status = ").append(experienceStatus);
					showStatus(experienceStatus);
					// Always reloads the profit detail whatever the new status is, and does so
					// even when loaded is already true.
					loadProfitDetail();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the one-shot load flag when the activity is destroyed.
		loaded = false;
	}
}
