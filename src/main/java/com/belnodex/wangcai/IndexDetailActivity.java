/*
 * Shows one borrow item's details and leads the user from them to buying. onCreate reads the
 * borrow id and state from the launching intent, hides the buy button when the state is 0, and
 * starts LoadDetailTask. That task fetches the item, fills a BorrowInfo, stores it in borrowInfo
 * and writes its values into the text views. The buy button runs CheckRealNameTask for an online
 * user, which checks identity verification and then opens the recharge screen with figures read
 * from borrowInfo, which only a finished detail load sets. The back button and the back key return
 * to HomeActivity unless the screen was opened with is_from_activity.
 */
package com.belnodex.wangcai;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.widgets.DialogFactory;
import com.belnodex.wangcai.homepage.moredetail.activities.MoreDetailActivity;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.common.utils.TypefaceManager;
import com.belnodex.wangcai.util.HttpUtil;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.common.utils.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BorrowInfo;

public class IndexDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView itemNameView;
	private TextView yieldView;
	private TextView balanceView;
	private TextView totalView;
	private TextView deadlineView;
	private TextView minAmountView;
	private TextView styleView;
	private TextView limitAmountView;
	Button buyButton;
	private BorrowInfo borrowInfo;
	private String borrowNid;
	/**
	 * 0 keeps the buy button hidden; 1 also makes a successful detail load post message 1 to the
	 * handler.
	 */
	private int borrowState;
	/**
	 * When true, the toolbar back button just finishes this screen instead of opening
	 * HomeActivity.
	 */
	private boolean fromActivity;
	
	/**
	 * Filled from the verification answer only when the user is verified.
	 */
	private String realName;
	private String cardId;
	
	private Handler handler=new DetailHandler(this);
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_detail2);
		
		// 初始化推送插件
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		
		fromActivity = getIntent().getBooleanExtra("is_from_activity", false);

		// An is_from_activity launch supplies its own state, defaulting to 0, which hides the buy
		// button. Any other launch that carries extras is treated as buyable with state 1, and one
		// without extras keeps the field's initial 0.
		if (fromActivity) {
			borrowState = getIntent().getIntExtra("state", 0);
			borrowNid = getIntent().getStringExtra("borrowNid");
		} else {
			Bundle localBundle = getIntent().getExtras();
			if (localBundle != null) {
				borrowState = 1;
				borrowNid = localBundle.getString("borrowNid");
			}
		}

		TextView titleTextView = (TextView) findViewById(R.id.tv_title);
		titleTextView.setText(getString(R.string.detail_title));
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

		// 设置字体
		itemNameView.setTypeface(TypefaceManager.getInstance().getTypeface());
		yieldView.setTypeface(TypefaceManager.getInstance().getTypeface());
		balanceView.setTypeface(TypefaceManager.getInstance().getTypeface());
		totalView.setTypeface(TypefaceManager.getInstance().getTypeface());
		deadlineView.setTypeface(TypefaceManager.getInstance().getTypeface());
		minAmountView.setTypeface(TypefaceManager.getInstance().getTypeface());
		limitAmountView.setTypeface(TypefaceManager.getInstance().getTypeface());

		if (borrowState == 0) {
			buyButton.setVisibility(View.GONE);

		}

		// The detail request below starts only after every view is bound, since its result is
		// written straight into them.
		MainApplication.attach(this);
		(new LoadDetailTask()).execute(new String[] { borrowNid });
	}
	
	/**
	 * Runs the detail request off the main thread: onPreExecute shows the loading dialog,
	 * doInBackground returns the Message from HttpUtil.request, and onPostExecute parses and
	 * displays it on the main thread.
	 */
	final class LoadDetailTask extends AsyncTask {
		String borrowName;
		Dialog loadingDialog;

		LoadDetailTask() {
		}

		protected final Object doInBackground(Object[] params) {
			String url = AppConfig.baseUrl + "/mobile/borrowsV2/"
					+ ((String[]) params)[0];

			return HttpUtil.request(MainApplication.getInstance().getHttpClient(), url, "");

		}

		protected final void onPostExecute(Object result) {
			// arg1 carries the request outcome: 1 success, 0 timeout, -1 HTTP failure. Any other
			// value is dropped without a message, and on success obj holds the JSON body.
			Message message = (Message) result;
			super.onPostExecute(message);
			// Whether the dialog was still up is captured before dismissing it, because the
			// success branch below parses the answer only in that case; if the dialog was already
			// closed when the answer arrives, the answer is discarded.
			boolean dialogShowing = loadingDialog.isShowing();
			if (dialogShowing) {
				loadingDialog.dismiss();
			}
			if (message.arg1 != 1) {
				// 如果返回的状态非1
				if (message.arg1 == 0) {

					ToastUtil.show(IndexDetailActivity.this,
							getString(R.string.timeout), Toast.LENGTH_SHORT);

				} else if (message.arg1 == -1) {
					ToastUtil.show(IndexDetailActivity.this,
							getString(R.string.http_exception),
							Toast.LENGTH_SHORT);
				}
			} else if (dialogShowing) {

				// 如果返回的是成功的状态码时
				try {

					// Each field is copied only when its key is present, so missing keys leave the
					// BorrowInfo field at its initial value.
					BorrowInfo borrowItem = new BorrowInfo();
					JSONObject responseJson = new JSONObject(
							message.obj.toString());
					if (responseJson.has("new_borrow_info")) {
						// new_borrow_info arrives as a nested object, read through its string
						// form, and fills only the borrower fields.
						JSONObject borrowerJson = new JSONObject(responseJson.getString("new_borrow_info")
										.toString());
						if (borrowerJson.has("realname")) {
							borrowItem.realName = borrowerJson.getString("realname");
						}

						if (borrowerJson.has("borrower_gender")) {
							borrowItem.borrowerGender = borrowerJson.getString("borrower_gender");
						}

						if (borrowerJson.has("borrower_company_name")) {
							borrowItem.borrowerCompanyName = borrowerJson.getString("borrower_company_name");
						}

						if (borrowerJson.has("borrower_company_generate")) {
							borrowItem.borrowerCompanyGenerate = borrowerJson.getString("borrower_company_generate");
						}
						if (borrowerJson.has("borrower_house")) {
							borrowItem.borrowerHouse = borrowerJson.getString("borrower_house");
						}

						if (borrowerJson.has("borrower_house_generate")) {
							borrowItem.borrowerHouseGenerate = borrowerJson.getString("borrower_house_generate");
						}

					}

					if (responseJson.has("borrowInfo")) {
						JSONObject borrowJson = new JSONObject(
								responseJson.getString("borrowInfo")
										.toString());

						if (borrowJson.has("borrow_apr")) {
							borrowItem.borrowApr = borrowJson
									.getString("borrow_apr");
						}
						if (borrowJson.has("borrow_period")) {
							borrowItem.borrowPeriod = borrowJson
									.getString("borrow_period");
						}
						if (borrowJson.has("name")) {
							borrowItem.name = borrowJson
									.getString("name");
						}
						if (borrowJson.has("borrow_account_wait")) {
							borrowItem.borrowAccountWait = borrowJson
									.getString("borrow_account_wait");
						}
						if (borrowJson.has("borrow_style")) {
							borrowItem.borrowStyle = borrowJson
									.getString("borrow_style");
						}
						if (borrowJson.has("borrow_end_time")) {
							borrowItem.borrowEndTime = borrowJson
									.getString("borrow_end_time");
						}
						if (borrowJson.has("borrow_account_scale")) {
							borrowItem.borrowAccountScale = borrowJson
									.getString("borrow_account_scale");
						}
						if (borrowJson.has("account")) {
							borrowItem.account = borrowJson
									.getString("account");
						}
						if (borrowJson.has("tender_account_max")) {
							borrowItem.tenderAccountMax = borrowJson
									.getString("tender_account_max");
						}
						if (borrowJson.has("borrow_pawn_formalities_url")) {
							borrowItem.borrowPawnFormalitiesUrl = borrowJson
									.getString("borrow_pawn_formalities_url");
						}
						if (borrowJson.has("borrow_pawn_app_url")) {
							borrowItem.borrowPawnAppUrl = borrowJson
									.getString("borrow_pawn_app_url");
						}
						if (borrowJson.has("borrow_nid")) {
							borrowItem.borrowNid = borrowJson
									.getString("borrow_nid");
						}
						if (borrowJson.has("borrow_contents")) {
							borrowItem.borrowContents = borrowJson
									.getString("borrow_contents");
						}

						if (borrowJson.has("borrow_use")) {
							borrowItem.borrowUse = borrowJson
									.getString("borrow_use");
						}
						if (borrowJson.has("borrow_valid_time")) {
							borrowItem.borrowValidTime = borrowJson
									.getString("borrow_valid_time");
						}

						if (borrowJson.has("tender_account_max")) {
							borrowItem.tenderAccountMax = borrowJson
									.getString("tender_account_max");
						}

						if (borrowJson.has("tender_account_min")) {
							borrowItem.tenderAccountMin = borrowJson
									.getString("tender_account_min");
						}
						
						if(borrowJson.has("flag")){
							borrowItem.flag = borrowJson.getString("flag");
						}

						// borrowInfo is replaced only when the borrowInfo key exists, so the
						// details row and the buy flow keep seeing the previous value (null at
						// first) until such a load succeeds.
						borrowInfo = borrowItem;

						// Only buyable launches post message 1 to the handler.
						if (borrowState == 1) {
							Message showBuyMessage = new Message();
							showBuyMessage.what = 1;
							handler.sendMessage(showBuyMessage);
						}

					}
					borrowName = borrowItem.name;
					// A response without the borrow or its name is reported like an unreadable one.
					if (borrowName == null)
						throw new JSONException("no borrow name");
					// Only the text between the full-width brackets is shown when a closing
					// bracket follows. For example, X【AB12】 gives open 1, close 6 and the label
					// AB12; AB】 gives open -1, close 2 and shows AB; a name with no closing
					// bracket is shown whole.
					int openIndex = borrowName.indexOf("【");
					int closeIndex = borrowName.indexOf("】");

					if ((closeIndex > 0) && (openIndex < closeIndex))
						itemNameView.setText(borrowName.substring(openIndex + 1, closeIndex));
					else
						itemNameView.setText(borrowName);

					yieldView.setText(AppUtils.formatTwoDecimals(borrowItem.borrowApr));
					balanceView.setText(AppUtils.formatTwoDecimals(borrowItem.borrowAccountWait));
					totalView.setText(AppUtils.formatTwoDecimals(borrowItem.account));
					// The period is multiplied by 30, so 3 shows as 90. A missing or non-numeric
					// period throws NumberFormatException, which the catch reports, while the
					// views already set above keep their new text.
					deadlineView.setText(
							String.valueOf(30 * Integer.valueOf(borrowItem.borrowPeriod)));
					limitAmountView.setText(AppUtils.formatTwoDecimals(borrowItem.tenderAccountMax) + "元");
					minAmountView.setText(AppUtils.formatTwoDecimals(borrowItem.tenderAccountMin) + "元");
					// Maps the repayment style code to its label; any code not listed, including a
					// missing one, leaves the label empty.
					styleView.setText(
							TextUtils.equals(borrowItem.borrowStyle, "month") ? "等额本息" : 
						TextUtils.equals(borrowItem.borrowStyle, "season") ? "按季还款"
								: TextUtils.equals(borrowItem.borrowStyle, "end") ? "到期还本付息"
										: TextUtils.equals(
												borrowItem.borrowStyle, "endmonth") ? "到期还本，按月付息"
												: TextUtils
														.equals(
																borrowItem.borrowStyle,
																"endmonths") ? "到期还本，按月付息，且当月还息"
																: "");

				} catch (JSONException | NumberFormatException e) {
					ToastUtil.show(IndexDetailActivity.this,
							getString(R.string.http_exception),
							Toast.LENGTH_SHORT);
				}
			}
		}

		/**
		 * Runs on the main thread before doInBackground, so the dialog exists when onPostExecute
		 * checks it.
		 */
		protected final void onPreExecute() {
			super.onPreExecute();
			loadingDialog = DialogFactory.createLoadingDialog(
					IndexDetailActivity.this,
					getString(R.string.network_loading));
			loadingDialog.show();
		}
	}
	
	/**
	 * Sends the stored user token to the real-name check, then either asks the user to get
	 * verified or opens the recharge screen.
	 */
	final class CheckRealNameTask extends AsyncTask{
		
		Dialog loadingDialog;

		CheckRealNameTask() {
		}

		protected final Object doInBackground(Object[] params) {
			String url = AppConfig.baseUrl
					+ "/user/checkRealName";
			return HttpUtil.request(MainApplication.getInstance().getHttpClient(),
					url, AppPrefs
							.getUserToken(getApplication()));
		}

		protected final void onPostExecute(Object result) {
			Message message = (Message) result;
			super.onPostExecute(message);
			if (loadingDialog.isShowing())
				loadingDialog.dismiss();
			// Same arg1 outcome codes as the detail load.
			if (message.arg1 != 1) {
				// 如果返回的状态码非1
				// 如果返回的是超时的状态码时
				if (message.arg1 == 0) {
					ToastUtil.show(IndexDetailActivity.this,
							getString(R.string.timeout), Toast.LENGTH_SHORT);
				} else if (message.arg1 == -1) {
					ToastUtil.show(IndexDetailActivity.this,
							getString(R.string.http_exception),
							Toast.LENGTH_SHORT);
				}
			} else {
				// 如果返回的是成功的状态码时
				try {
					// An empty body on success does nothing.
					if (!TextUtils.isEmpty(message.obj.toString())) {
						JSONObject responseJson = new JSONObject(
								message.obj.toString());

						String status = responseJson.getString("status");

						boolean hasRealName = false;
						// There are two status levels. An outer status of 1 means data holds the
						// verification record, and only that record's own status 1 counts as
						// verified; empty data or any other inner status counts as unverified. An
						// outer status other than 1 shows the server's message text.
						if ((TextUtils.equals(status, "1"))) {
							String data = responseJson.getString("data");
							if (!TextUtils.isEmpty(data)) {
								JSONObject dataJson = new JSONObject(data);
								status = dataJson.getString("status");
								if ((TextUtils.equals(status, "1"))) {
									realName = dataJson.getString("realname");
									cardId = dataJson.getString("card_id");
									hasRealName = true;
								} else if (TextUtils.equals(status, "0")) {
									hasRealName = false;
								} else {
									hasRealName = false;
								}

							} else {
								// 没有实名认证

								hasRealName = false;
							}

							if (!hasRealName) {
								DialogUtils
										.buildConfirmDialog(IndexDetailActivity.this,
												getString(R.string.message_no_real_name),
												getString(R.string.dialog_ok),
												getString(R.string.dialog_cancel),
												new RealNameDialogListener(
														IndexDetailActivity.this))
										.show();
							} else {
								// The loaded item's figures go along, so borrowInfo must already
								// be set by LoadDetailTask. Minimum and maximum amounts are sent
								// as floats and only when non-empty, so 100 arrives as 100.0f.
								Intent intent = new Intent(
										IndexDetailActivity.this,
										com.belnodex.wangcai.RechargeActivity.class);
								intent.putExtra("borrow_apr", borrowInfo.borrowApr);
								intent.putExtra("borrowNid", borrowNid);
								intent.putExtra("borrow_period",
										borrowInfo.borrowPeriod);
								intent.putExtra("borrow_account_wait",
										borrowInfo.borrowAccountWait);
								if (!TextUtils
										.isEmpty(borrowInfo.tenderAccountMin)) {
									intent.putExtra("tender_account_min",
											Float.valueOf(
													borrowInfo.tenderAccountMin)
													.floatValue());
								}

								if (!TextUtils
										.isEmpty(borrowInfo.tenderAccountMax)) {
									intent.putExtra("tender_account_max",
											Float.valueOf(
													borrowInfo.tenderAccountMax)
													.floatValue());
								}

								startActivity(intent);

							}

						} else {
							ToastUtil.show(IndexDetailActivity.this,
									responseJson.getString("message"),
									Toast.LENGTH_SHORT);
						}
					}
				} catch (JSONException e) {
					ToastUtil.show(IndexDetailActivity.this,
							getString(R.string.http_exception),
							Toast.LENGTH_SHORT);
				}
			}
		}

		protected final void onPreExecute() {
			super.onPreExecute();
			loadingDialog = DialogFactory.createLoadingDialog(IndexDetailActivity.this,
					"加载认证信息中，请稍候");
			loadingDialog.show();
		}
	}

	/**
	 * super.onBackPressed() finishes this screen first; launches without is_from_activity then
	 * also open HomeActivity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (!fromActivity) {
			Intent intent = new Intent(IndexDetailActivity.this, HomeActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * The same page name is used here and in onResume, so each page start pairs with its end.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("IndexDetailActivity2"); 
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("IndexDetailActivity2"); 
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// For other launches HomeActivity is opened and this screen is left in place.
		case R.id.btn_back:
			if (fromActivity) {
				finish();
			} else {
				Intent intent = new Intent(IndexDetailActivity.this, HomeActivity.class);
				startActivity(intent);
			}

			break;
		// Buying needs a logged-in user; otherwise a login prompt and the login screen appear and
		// no check runs.
		case R.id.btn_buy:
			if (AppPrefs.isOnline(getApplication())) {
				(new CheckRealNameTask()).execute(new String[0]);
			} else {
				ToastUtil.show(IndexDetailActivity.this, "请先登录", Toast.LENGTH_SHORT);
				startActivity(new Intent(IndexDetailActivity.this, LoginActivity.class));
			}
			break;
			
		case R.id.rl_details:
			// The details row does nothing until a load has set borrowInfo.
			if (borrowInfo != null) {
				Intent intent = new Intent(IndexDetailActivity.this,
						MoreDetailActivity.class);
				intent.putExtra("indexInfo", borrowInfo);
				startActivity(intent);
			}
			break;
			
		// Opens the fixed safety web page under the detail_safety title.
		case R.id.rl_safety:
			AppUtils.openH5Page(IndexDetailActivity.this,
					getString(R.string.detail_safety),
					"http://site.example/page/safety/safety.html");
			break;
		}
	}
}
