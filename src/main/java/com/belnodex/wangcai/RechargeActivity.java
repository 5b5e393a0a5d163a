/*
 * Runs the purchase screen for one loan listing. The starting intent supplies the rate, period,
 * id, per-order cap and the listing's remaining amount. Background tasks load the user's red
 * envelopes once, reload the balance on each resume and submit the payment. The amount watcher
 * keeps investAmount, the payable label and the expected profit in step with the input. The
 * envelope fields are set by onActivityResult and toggled by the use button. The pay click
 * validates the amount, compares what is due with the loaded balance, and either sends the user to
 * bank top-up or opens a confirm dialog that starts PayTask with payParams.
 */
package com.belnodex.wangcai;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.usercenter.redbonus.activities.UserCenterDetailActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.util.HttpUtil;
import com.belnodex.wangcai.common.utils.MainApplication;
import unnamed.EventTracker;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.widgets.DialogFactory;
import com.belnodex.wangcai.view.MessageDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PayConfirmDialog;

public class RechargeActivity extends BaseActivity implements OnClickListener {
	private TextView               titleView;
	private TextView               balanceView;
	EditText                 amountInput;
	TextView                 willGetView;
	TextView                 redEnvelopeNum;
	TextView                 actualPaymentView;
	TextView                 tvRedUse;
	private String                 borrowApr;
	private String                 borrowPeriod;
	private String                 borrowId;
	/**
	 * Per-order limits from the intent; when the extras are absent they fall back to 200000 and
	 * 100 in onCreate.
	 */
	private float                  tenderMax;
	private float                  tenderMin;
	private String                 borrowAccountWait;
	/**
	 * Fraction of the amount earned over the whole period, computed once in onCreate and
	 * multiplied by the typed amount in the watcher.
	 */
	float                    expectedRate;
	String                   redEnvelopeAmount;
	String                   redEnvelopeId;
	String                   investAmount;
	private String                 balance;
	/**
	 * Set only when the envelope list loads non-empty; the watcher reuses it to rebuild the label
	 * text after each edit.
	 */
	int                      redEnvelopeCount;
	private JSONArray              redEnvelopeArray;
	/**
	 * Decides whether the chosen envelope is deducted from the shown payment and whether
	 * "redbounIds" is sent with the purchase.
	 */
	boolean             redEnvelopeUsed;
	/**
	 * Kept for the life of the screen, so each pay click overwrites its keys and removes the
	 * envelope key when no envelope is in use.
	 */
	Map<String, String> payParams;

	/** 用户真实姓名 */
	String bankRealName;

	/** 身份证号 */
	String bankCardId;

	/** 绑卡状态flag，为4时需先进行实名认证 */
	String        bindFlag;
	JSONObject    accountData;
	/**
	 * Minimum purchase required by the chosen envelope, read from the picker's "qitou_money" extra
	 * with a default of 0.
	 */
	private int QiTouMoney;
	private PayConfirmDialog payDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the screen with MainApplication; PayTask later calls
		// MainApplication.finishAllActivities after a successful purchase.
		MainApplication.addActivity(this);
		setContentView(R.layout.activity_investment);
		PushAgent.getInstance(this).onAppStart();
		borrowApr = getIntent().getStringExtra("borrow_apr");
		borrowPeriod = getIntent().getStringExtra("borrow_period");
		tenderMax = getIntent().getFloatExtra("tender_account_max", 200000);
		tenderMin = getIntent().getFloatExtra("tender_account_min", 100);
		borrowId = getIntent().getStringExtra("borrowNid");
		borrowAccountWait = getIntent().getStringExtra("borrow_account_wait");

		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_pay).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.buy_title));
		balanceView = (TextView) findViewById(R.id.tv_balance);
		willGetView = (TextView) findViewById(R.id.tv_willget);
		amountInput = (EditText) findViewById(R.id.et_buy_amount);
		amountInput.setHint(String.format(getString(R.string.buy_max_hint),
				AppUtils.formatTwoDecimals(String.valueOf(tenderMax))));
		amountInput.addTextChangedListener(amountWatcher);
		// Needs "borrow_apr" and "borrow_period" as numeric strings, or this line throws. Example:
		// apr "12" and period "6" give 12 / 12 * 6 / 100 = 0.06, so typing 1000 shows a profit of
		// 60.00.
		expectedRate = Float.valueOf(borrowApr) / 12 * Float.valueOf(borrowPeriod) / 100;
		redEnvelopeNum = (TextView) findViewById(R.id.tv_red_envelope_num);
		actualPaymentView = (TextView) findViewById(R.id.tv_actual_payment);
		tvRedUse = (TextView) findViewById(R.id.tv_red_use);
		tvRedUse.setOnClickListener(this);
		payParams = new HashMap<String, String>();
		// The envelope list is fetched once per creation, while onResume refetches the balance
		// each time, so returning from top-up shows the new balance.
		new RedEnvelopeListTask().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetched on every resume so the pay check in onClick compares against a current
		// balance.
		new BalanceFetchTask().execute();
		MobclickAgent.onPageStart("RechargeActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RechargeActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_pay:
				// The watcher sets investAmount to null for empty input or a lone decimal point,
				// so both cases land here.
				if (investAmount == null) {
					ToastUtil.show(this, getString(R.string.buy_max_hint_null), Toast.LENGTH_LONG);
				}
				else{

					// The checks run in order: below 100, above tenderMax, above the listing's
					// remaining borrowAccountWait; only the first failing one is reported.
					// Example: with a cap of 200000 and 5000 remaining, 8000 fails the third
					// check. The below-100 dialog's button only hides the keyboard.
					if (Float.valueOf(investAmount) < 100) {
						// 投资金额小于100
						
						DialogUtils.buildConfirmDialog(this, getString(R.string.buy_amount_min_hint),
								getString(R.string.dialog_ok), getString(R.string.dialog_cancel),
								new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
								{
									InputMethodManager manager = (InputMethodManager) RechargeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
									manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
								}
							}
						}).show();
					}
					else if (Float.valueOf(investAmount) > tenderMax) {
						// 投资金额大于单笔可投上限
						ToastUtil.show(this, getString(R.string.buy_max_hint_exceed), Toast.LENGTH_LONG);
					}
					else if (Float.valueOf(investAmount) > Float.valueOf(borrowAccountWait)) {
						// 投资金额大于标的剩余可投金额
						ToastUtil.show(this, getString(R.string.buy_max_hint_balance), Toast.LENGTH_LONG);
					}
					else{
						
					float floatInvestAmount = Float.valueOf(investAmount);
					// An empty balance counts as 0, so until BalanceFetchTask has returned any
					// positive payment leads to the top-up dialog.
					float floatBalance = !TextUtils.isEmpty(balance) ? Float.valueOf(balance) : 0;
					float floatRedEnvelopeAmount = redEnvelopeAmount != null ? Float
							.valueOf(redEnvelopeAmount) : 0;
							// Example: 1000 with a 20 envelope in use and a balance of 990 gives
							// 980, which is within the balance, so the confirm dialog shows
							// 980.00元.
							float actualPayment = redEnvelopeUsed ? floatInvestAmount - floatRedEnvelopeAmount
									: floatInvestAmount;
							if(actualPayment > floatBalance){
								
								DialogUtils.buildConfirmDialog(this, getString(R.string.dialog_lack_balance), getString(R.string.dialog_ok),
						                getString(R.string.dialog_cancel),new OnClickListener() {

											@Override
											public void onClick(View v) {
												// Confirming leaves for BankRechargeActivity
												// tagged "investLackBalance" and closes this screen.
												Intent recharge = new Intent(RechargeActivity.this, BankRechargeActivity.class);
						                     	recharge.putExtra("tag", "investLackBalance");
						                     	RechargeActivity.this.startActivity(recharge);
								                finish();
								
							}
						}).show();
							
						}else {
								// Reached only when the amount passes all checks and the payment
								// fits the balance.
								payParams.put("borrowNid", borrowId);
								// "money" carries the full amount before the envelope deduction.
								// The envelope travels as "redbounIds" only while it is in use.
								payParams.put("money", String.valueOf(floatInvestAmount));
								if (redEnvelopeUsed) {
									payParams.put("redbounIds", redEnvelopeId);
								} else {
									payParams.remove("redbounIds");
								}
									// The title and content are set through a static call before
									// show, and the content shows the payment after any envelope
									// deduction.
									payDialog = new PayConfirmDialog(RechargeActivity.this);
									PayConfirmDialog.setTitleAndContent(getString(R.string.buy_tips),
											AppUtils.formatTwoDecimals(String.valueOf(actualPayment)) + "元");
									payDialog.setOnConfirmListener(new PayConfirmDialog.OnConfirmListener() {

										@Override
										public void onConfirm() {
											// PayTask reads payParams when it runs, so the values
											// put just above are the ones sent.
											new PayTask().execute();
											payDialog.dismiss();
										}
						
									});
									payDialog.show();
							}
		}
				}

				break;
				
			case R.id.tv_red_envelope_num:
				// The picker opens only when the label has text and an amount is typed; its answer
				// returns as request 1111 to onActivityResult.
				if (!TextUtils.isEmpty(redEnvelopeNum.getText().toString().trim())) {
					if (!TextUtils.isEmpty(investAmount)) {
						Intent intent = new Intent(this, UserCenterDetailActivity.class);
						intent.putExtra("tag", "red");
						startActivityForResult(intent, 1111);
					}
					else {
						ToastUtil.show(this, "请输入购买金额", Toast.LENGTH_LONG);
					}
				}
				break;
			case R.id.tv_red_use:
				// Toggles the deduction. Turning it off shows the full amount. Turning it on needs
				// an envelope chosen first and shows amount minus envelope, for example 1000 - 20
				// = 980.00.
				if(redEnvelopeUsed){
					redEnvelopeUsed = false;
					if(investAmount != null){
					actualPaymentView.setText(String.format(getString(R.string.buy_need_pay),
							AppUtils.formatTwoDecimals(String.valueOf(Double.valueOf(investAmount)))));
				}
				}else{
					if(redEnvelopeAmount != null){
				redEnvelopeUsed = true;
					if(investAmount != null){
				actualPaymentView.setText(String.format(getString(R.string.buy_need_pay),
						AppUtils.formatTwoDecimals(String.valueOf(Double.valueOf(investAmount) - Double.valueOf(redEnvelopeAmount)))));
					}
				}else{
					ToastUtil.show(this, "请先选择可用红包", Toast.LENGTH_LONG);
				}
				}
				// Runs after either branch, so the button's selected state always mirrors
				// redEnvelopeUsed, including when the toast leaves it false.
				tvRedUse.setSelected(redEnvelopeUsed);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful answer to the envelope picker's request 1111 is handled; other results
		// leave the envelope state unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1111) {
				// startActivityForResult调用此Result
				if (data != null) {
					// The envelope amount is stored before the threshold check, its id only once the
					// envelope is taken into use.
					redEnvelopeAmount = data.getStringExtra("how_much");
					QiTouMoney = data.getIntExtra("qitou_money", 0);
					if (investAmount != null) {
						// Example: a threshold of 500 and an amount of 300 shows the toast and
						// returns, leaving redEnvelopeId and redEnvelopeUsed as they were. With no
						// amount typed the check is skipped and the envelope is applied.
						if (Float.valueOf(investAmount) < QiTouMoney) {
						ToastUtil.show(this, "购买金额不满足红包使用条件", Toast.LENGTH_LONG);
						return;
					}
					actualPaymentView.setText(String.format(getString(R.string.buy_need_pay),
							AppUtils.formatTwoDecimals(String.valueOf(Double.valueOf(investAmount) - Double.valueOf(redEnvelopeAmount)))));

				}
					redEnvelopeId = data.getStringExtra("redId");
					redEnvelopeUsed = true;
					tvRedUse.setSelected(redEnvelopeUsed);
					// The next amount edit replaces this text with the envelope count again.
					redEnvelopeNum.setText("已选择"+redEnvelopeAmount+"元");

				}
			}
		}
	}
		
	/** 购买金额输入框监听 */
	private TextWatcher amountWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit. Trimmed empty text, or a lone decimal point, resets the amount
			// to null, detaches the envelope click and zeroes both labels.
			investAmount = s.toString().trim();
			if (!TextUtils.isEmpty(investAmount) && !TextUtils.equals(investAmount, ".")) {
				// 显示可用红包的数目
				redEnvelopeNum.setText(redEnvelopeCount + "个可用红包");
				// Each valid edit rewrites the label from redEnvelopeCount and re-attaches the
				// click that opens the picker.
				redEnvelopeNum.setOnClickListener(RechargeActivity.this);
				// 设置实际支付金额
				float amountFloat = Float.valueOf(investAmount);
				float redAmount = 0;
				float result = 0;
				// The envelope is deducted only while in use, and a negative result is shown as 0.
				// For example, 10 with a 20 envelope shows 0.00.
				if (redEnvelopeUsed && redEnvelopeAmount != null) {
					redAmount = Float.valueOf(redEnvelopeAmount);
				}
				result = amountFloat - redAmount;
				actualPaymentView.setText(String.format(getString(R.string.buy_need_pay),
						AppUtils.formatTwoDecimals(String.valueOf(result < 0 ? 0 : result))));

				// 预期收益
				float profit = expectedRate * amountFloat;
				willGetView.setText(AppUtils.formatTwoDecimals(String.valueOf(profit)));
			} else {
				redEnvelopeNum.setOnClickListener(null);
				// Clearing the amount makes the pay click show its empty-amount toast and the
				// picker ask for an amount first.
				investAmount = null;
				actualPaymentView.setText(String.format(getString(R.string.buy_need_pay), "0.00"));
				willGetView.setText("0.00");
			}
		}
	};

	/** 红包列表Task */
	final class RedEnvelopeListTask extends AsyncTask<Void, Integer, Message> {

		@Override
		protected Message doInBackground(Void... params) {
			return fetchRedEnvelopes();
		}

		@Override
		protected void onPostExecute(Message msg) {
			super.onPostExecute(msg);
			// obj is the envelope array when the reply held one; otherwise it holds the text to
			// toast.
			if (msg.obj instanceof JSONArray) {
				// Only the array's length is used on this screen, for the count label.
				redEnvelopeArray = (JSONArray) msg.obj;
				if (redEnvelopeArray.length() > 0) {
					redEnvelopeCount = redEnvelopeArray.length();
					redEnvelopeNum.setText(redEnvelopeCount + "个可用红包");
					redEnvelopeNum.setOnClickListener(RechargeActivity.this);
				}
				else {
					redEnvelopeNum.setText("无可用红包");
					redEnvelopeNum.setOnClickListener(null);
				}
			}
			else {
				ToastUtil.show(RechargeActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * 红包列表接口
		 */
		private Message fetchRedEnvelopes() {
			Message msg = new Message();
			String fetchRedEnvelopeUrl = AppConfig.baseUrl + "/mobile/fetchRedbonusList";
			Map<String, String> params = new HashMap<String, String>();
			// The list is requested for the stored user id, with the stored token passed
			// alongside.
			params.put("userId", AppPrefs.getUserId(getApplication()));
			Message response = HttpUtil.request(MainApplication.getInstance().getHttpClient(), fetchRedEnvelopeUrl,
					params, AppPrefs.getUserToken(getApplication()));
			// arg1 carries the request outcome: 1 means a reply arrived, 0 a timeout and -1 a
			// request error; the later callbacks branch on the same codes.
			msg.arg1 = response.arg1;
			// On success, obj becomes the "data" array. A reply without it, or a parse error,
			// leaves obj the error string while arg1 stays 1.
			if (response.arg1 == 1) {
				msg.obj = getString(R.string.http_exception);
				try {
					JSONObject json = new JSONObject(response.obj.toString());
					if (json.has("data")) {
						// The "data" field is re-parsed from its string form into the envelope
						// array.
						msg.obj = new JSONArray(json.getString("data").toString());
						msg.obj.toString();
					}
				} catch (JSONException e) {
					msg.obj = getString(R.string.http_exception);
				}
			}
			else if (response.arg1 == 0) {
				msg.obj = getString(R.string.timeout);
			}
			else if (response.arg1 == -1) {
				msg.obj = getString(R.string.http_exception);
			}
			return msg;
		}
	}

	/** 投资Task */
	final class PayTask extends AsyncTask<Void, Integer, Message> {
		Dialog progressDialog;

		@Override
		protected Message doInBackground(Void... params) {
			// Sends the payParams built in onClick, with the borrow id, the full amount and,
			// optionally, the envelope id.
			String payUrl = AppConfig.baseUrl + "/mobile/payV2";
			return HttpUtil.request(MainApplication.getInstance().getHttpClient(), payUrl, payParams,
					AppPrefs.getUserToken(getApplication()));
		}

		@Override
		protected void onPostExecute(Message msg) {
			super.onPostExecute(msg);
			// The loading dialog was created in onPreExecute and is closed before any result
			// handling.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (msg.arg1 == 1) {
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					// Status "1" counts as success: it records the event, closes the registered
					// screens and opens PaySuccessActivity. "-100" marks the user offline and
					// opens login.
					if (TextUtils.equals(json.getString("status"), "1")) {
						EventTracker.onEvent("pay_success");
						MainApplication.finishAllActivities();
						Intent intent = new Intent(RechargeActivity.this,
								PaySuccessActivity.class);
						startActivity(intent);
						finish();
					} else if (TextUtils.equals(json.getString("status"), "-100")) {
						ToastUtil.show(RechargeActivity.this, json.getString("message"),
								Toast.LENGTH_SHORT);
						AppPrefs.setOnline(getApplication(), false);

		                Intent intent = new Intent(RechargeActivity.this, LoginActivity.class);
		                startActivity(intent);
		            } else if (json.getInt("status") == -200) {
		                EventTracker.onEvent("pay_failure");
		                final MessageDialog dialog = new MessageDialog(RechargeActivity.this);
		                dialog.setTitle("提示");
		                dialog.setMessage(json.has("message") ? json.getString("message")
		                        : "系统维护中，请等待");
		                dialog.setPositiveButton("确定",
		                        new MessageDialog.OnClickListener() {

									@Override
									public void onClick() {
										dialog.dismiss();

									}
								});
		            } else {
		                EventTracker.onEvent("pay_failure");
		                ToastUtil.show(RechargeActivity.this, json.getString("message"),
		                        Toast.LENGTH_SHORT);
		            }
				} catch (JSONException e) {
					ToastUtil.show(RechargeActivity.this, getString(R.string.http_exception),
							Toast.LENGTH_SHORT);
				}
			} else if (msg.arg1 == 0) {
				ToastUtil.show(RechargeActivity.this, getString(R.string.timeout),
						Toast.LENGTH_SHORT);
			} else if (msg.arg1 == -1) {
				ToastUtil.show(RechargeActivity.this, getString(R.string.http_exception),
						Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = DialogFactory.createLoadingDialog(RechargeActivity.this, "投资中，请稍候...");
			progressDialog.show();
		}
	}

	/** 用户余额Task */
	final class BalanceFetchTask extends AsyncTask<Void, Integer, Message> {

		@Override
		protected Message doInBackground(Void... params) {
			// Fetches the account for the stored token; no other parameters are sent.
			String balanceUrl = AppConfig.baseUrl + "/mobile/account/get";
			return HttpUtil.request(MainApplication.getInstance().getHttpClient(), balanceUrl,
					AppPrefs.getUserToken(getApplication()));
		}

		@Override
		protected void onPostExecute(Message msg) {
			super.onPostExecute(msg);
			if (RechargeActivity.this != null) {
				if (msg.arg1 == 1) {
					try {
						JSONObject json = new JSONObject(msg.obj.toString());
						// Here status "0" means success, unlike PayTask's "1"; any other status
						// marks the user offline and opens login.
						if (TextUtils.equals(json.getString("status"), "0")) {
							json = new JSONObject(json.getString("data").toString());
							if (json.has("balance")) {
								balance = json.getString("balance");
								balanceView.setText(AppUtils.formatTwoDecimals(balance));
							}
							else {
								// Without a "balance" field the balance becomes "0.00", so the pay
								// check treats the balance as zero.
								balance = "0.00";
								balanceView.setText(balance);
							}
						} else {
							ToastUtil.show(RechargeActivity.this, json.getString("message"),
									Toast.LENGTH_SHORT);
							AppPrefs.setOnline(getApplication(), false);

	                        Intent intent = new Intent(RechargeActivity.this, LoginActivity.class);
	                        startActivity(intent);
	                    }
					} catch (JSONException e) {
						ToastUtil.show(RechargeActivity.this, getString(R.string.http_exception),
								Toast.LENGTH_SHORT);
					}
				} else if (msg.arg1 == 0) {
					ToastUtil.show(RechargeActivity.this, getString(R.string.timeout),
							Toast.LENGTH_SHORT);
				} else if (msg.arg1 == -1) {
					ToastUtil.show(RechargeActivity.this, getString(R.string.http_exception),
							Toast.LENGTH_SHORT);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/** 关于实名认证的task */
	final class RealNameCheckTask extends AsyncTask<Void, Integer, Message> {
		Dialog progressDialog;

		@Override
		protected Message doInBackground(Void... params) {
			String checkBankCardUrl = AppConfig.baseUrl + "/user/checkRealName";
			return HttpUtil.request(MainApplication.getInstance().getHttpClient(), checkBankCardUrl,
					AppPrefs.getUserToken(getApplication()));
		}

		@Override
		protected void onPostExecute(Message msg) {
			super.onPostExecute(msg);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (msg.arg1 == 1) {
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					// The outer status "1" means the check ran. The inner "data" status "1" means
					// verified and stores the name and ID number. Any other inner status, or empty
					// data, counts as unverified.
					if (TextUtils.equals(json.getString("status"), "1")) {
						boolean isRealName;
						String jsonStr = json.getString("data");
						if (!TextUtils.isEmpty(jsonStr)) {
							JSONObject object = new JSONObject(jsonStr);
							if (TextUtils.equals(object.getString("status"), "1")) {
								// 实名认证成功
								isRealName = true;
								bankRealName = object.getString("realname"); //姓名
								bankCardId = object.getString("card_id");  //身份证号
							}
							else if (TextUtils.equals(object.getString("status"), "0")) {
								// 未实名认证
								isRealName = false;
							}
							else {
								isRealName = false;
							}
						}
						else {
							isRealName = false;

						}
						// A verified user continues to BindCardTask, which forwards bankRealName
						// and bankCardId. Otherwise a dialog's OK opens RealNameAuthenActivity.
						if (isRealName) {
							//进入绑定银行卡页面
							new BindCardTask().execute();
						}
						else {
							DialogUtils.buildConfirmDialog(RechargeActivity.this,
									getString(R.string.message_no_real_name),
									getString(R.string.dialog_ok),
									getString(R.string.dialog_cancel), new OnClickListener() {

										@Override
										public void onClick(View v) {
											RechargeActivity.this.startActivity(new Intent(
													RechargeActivity.this,
													RealNameAuthenActivity.class));
										}
									}).show();
						}
					} else {
						ToastUtil.show(RechargeActivity.this, json.getString("message"),
								Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					ToastUtil.show(RechargeActivity.this, getString(R.string.http_exception),
							Toast.LENGTH_SHORT);
				}
			} else if (msg.arg1 == 0) {
				ToastUtil.show(RechargeActivity.this, getString(R.string.timeout),
						Toast.LENGTH_SHORT);
			} else if (msg.arg1 == -1) {
				ToastUtil.show(RechargeActivity.this, getString(R.string.http_exception),
						Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = DialogFactory.createLoadingDialog(RechargeActivity.this, "实名认证验证中，请稍候");
			progressDialog.show();
		}
	}

	/** 银行卡绑定task */
	final class BindCardTask extends AsyncTask<Void, Integer, Message> {
		Dialog progressDialog;
		@Override
		protected Message doInBackground(Void... params) {
			String rechargeUrl = AppConfig.baseUrl + "/mobile/recharge/to";
			return HttpUtil.request(MainApplication.getInstance().getHttpClient(), rechargeUrl,
					AppPrefs.getUserToken(getApplication()));
		}

		@Override
		protected void onPostExecute(Message msg) {
			super.onPostExecute(msg);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (msg.arg1 == 1) {
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					// Status "0" is success for this endpoint; the account data decides the route
					// through bindFlag.
					if (TextUtils.equals(json.getString("status"), "0")) {
						accountData = new JSONObject(json.getString("data").toString());
						if (!TextUtils.isEmpty(accountData.toString())) {
							bindFlag = accountData.getString("bindFlag");
							// A bindFlag above 0 routes by value: 4 shows the card-binding dialog
							// and any other positive value opens BankRechargeActivity. A value of
							// 0 or below shows a dialog whose OK does nothing.
							if (Integer.valueOf(bindFlag) > 0) {
								if (Integer.valueOf(bindFlag) == 4) {
									AppUtils.showCardBindingDialog(RechargeActivity.this);
								}
								else {
									Intent intent = new Intent(RechargeActivity.this,
											BankRechargeActivity.class);
									intent.putExtra("bank", accountData.getString("bank"));
									// The "bank_code" extra carries the account's "account" field,
									// next to the name and ID number stored by RealNameCheckTask.
									intent.putExtra("bank_code", accountData.getString("account"));
									intent.putExtra("bank_realname", bankRealName);
									intent.putExtra("bank_card_id", bankCardId);
									startActivity(intent);
								}
							} else {
								DialogUtils.buildConfirmDialog(RechargeActivity.this,
										getString(R.string.message_no_bind_bankcard),
										getString(R.string.dialog_ok),
										getString(R.string.dialog_cancel),
										new OnClickListener() {

											@Override
											public void onClick(View v) {
											}
										}).show();
							}
						}
					} else {
						ToastUtil.show(RechargeActivity.this, json.getString("message"),
								Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					ToastUtil.show(RechargeActivity.this, getString(R.string.http_exception),
							Toast.LENGTH_SHORT);
				}
			} else if (msg.arg1 == 0) {
				ToastUtil.show(RechargeActivity.this, getString(R.string.timeout),
						Toast.LENGTH_SHORT);
			} else if (msg.arg1 == -1) {
				ToastUtil.show(RechargeActivity.this, getString(R.string.http_exception),
						Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = DialogFactory.createLoadingDialog(RechargeActivity.this, "绑卡验证中，请稍候...");
			progressDialog.show();
		}

	}
}
