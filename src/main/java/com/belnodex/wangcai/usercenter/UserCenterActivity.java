/*
 * Shows the signed-in user's account summary and sends taps on it to the account's other screens.
 * Each time the screen resumes it starts AccountFetchTask, which fills the total, balance and
 * profit labels and keeps formatted amounts for the details screen, and RedBonusTask, which shows
 * the red-bonus count. The recharge and withdraw taps first check the stored login flag, then run
 * server checks; recharge chains RealNameCheckTask into BindCardTask, and the two share the
 * bankRealName and bankCardId fields. Each task's onPostExecute casts its result to Message and
 * branches on arg1: 1 parses obj as JSON, 0 shows the timeout toast and -1 shows the HTTP error
 * toast.
 */
package com.belnodex.wangcai.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.BankCardBindActivity;
import com.belnodex.wangcai.BankRechargeActivity;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.RealNameAuthenActivity;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import unnamed.AppInitializer;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.common.utils.TypefaceManager;
import com.belnodex.wangcai.util.HttpUtil;
import com.belnodex.wangcai.common.utils.MainApplication;
import unnamed.EventTracker;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.widgets.DialogFactory;
import com.belnodex.wangcai.usercenter.redbonus.activities.UserCenterDetailActivity;
import com.belnodex.wangcai.usercenter.transactiondetails.activities.TransactionDetailsActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Serves as both the button click listener and a list item listener; list positions 0 to 4 reuse
 * most of the button targets and add the message center.
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	public static String payInputTag = "pay_input";
	public static String managerCardTag = "manager_card";

	private TextView titleView;
	private ImageView optionButton;
	/**
	 * Shared by the onClick cases, so it holds whichever intent was built last.
	 */
	private Intent intent;

	private TextView amountView;
	private TextView balanceView;
	private TextView profitView;
	private TextView redView;
	/**
	 * Formatted amounts from the last successful AccountFetchTask reply. They stay null until that
	 * reply arrives, and the rl_details click uses an empty totalAmount to tell that the summary
	 * has not loaded yet.
	 */
	private String totalAmount;
	private String balanceAmount;
	private String frostAmount;
	private String awaitAmount;

	/**
	 * Data object from the latest BindCardTask or WithdrawTask reply, whichever finished last. The
	 * withdraw bind-card dialog reads it only when its button is tapped, so a newer reply seen in
	 * between changes the extras it sends.
	 */
	JSONObject userInfo;
	String bindFlag;
	/**
	 * Set by WithdrawTask only when realnameFlag is "1". Otherwise they keep an earlier value or
	 * stay null, and they are passed on to OpeningBankSettingActivity.
	 */
	String realName;
	String cardId;
	/**
	 * Filled by RealNameCheckTask when the inner status is "1" and read by BindCardTask. The
	 * recharge chain starts BindCardTask only after that check passes, so by then these hold the
	 * verified values.
	 */
	String bankRealName = null;
	String bankCardId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter2);
		// Reports the app start to the Umeng push agent.
		PushAgent.getInstance(this).onAppStart();

		MainApplication.pushActivity(this);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.account_title));
		optionButton = (ImageView) findViewById(R.id.iv_option);
		optionButton.setImageResource(R.drawable.ic_setting);
		optionButton.setOnClickListener(this);

		// Each of these views routes to onClick, which picks its action by view id.
		findViewById(R.id.tv_zdlc).setOnClickListener(this);
		findViewById(R.id.tv_lcjl).setOnClickListener(this);
		findViewById(R.id.tv_jymx).setOnClickListener(this);
		findViewById(R.id.rl_hbjl).setOnClickListener(this);
		findViewById(R.id.tv_lck).setOnClickListener(this);
		findViewById(R.id.tv_txsq).setOnClickListener(this);
		findViewById(R.id.tv_ljcz).setOnClickListener(this);
		findViewById(R.id.tv_yqhy).setOnClickListener(this);
		findViewById(R.id.rl_details).setOnClickListener(this);

		profitView = (TextView) findViewById(R.id.tv_profit_value);
		amountView = (TextView) findViewById(R.id.tv_amount_value);
		balanceView = (TextView) findViewById(R.id.tv_balance_value);
		redView = (TextView) findViewById(R.id.tv_red);

		// The three amount labels share one typeface from TypefaceManager.
		profitView.setTypeface(TypefaceManager.getInstance().getTypeface());
		amountView.setTypeface(TypefaceManager.getInstance().getTypeface());
		balanceView.setTypeface(TypefaceManager.getInstance().getTypeface());
		AppInitializer.init(UserCenterActivity.this);
	}

	@Override
	public void onClick(View v) {
		// An id that is not listed here falls through the switch and does nothing.
		switch (v.getId()) {
		case R.id.iv_option:
			intent = new Intent(this, UserSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_zdlc:
			intent = new Intent(this, AutoFinanceActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_lcjl:
			intent = new Intent(this, UserCenterDetailActivity.class);
			// Opens the same screen as rl_hbjl; the two cases differ only in the tag extra,
			// "recoder" here and "red" there.
			intent.putExtra("tag", "recoder");
			startActivity(intent);
			break;
		case R.id.tv_jymx:
			intent = new Intent(this, TransactionDetailsActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_hbjl:
			intent = new Intent(this, UserCenterDetailActivity.class);
			intent.putExtra("tag", "red");
			startActivity(intent);
			// Opening the red-bonus list clears the stored notice flag, as onItemClick position 2
			// also does.
			AppPrefs.setRedBonusNotice(getApplication(), false);
			break;
		case R.id.tv_lck:
			intent = new Intent(this, WealthCardActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_txsq:
			// Offline users are sent to LoginActivity, and no request is made with the stored
			// token.
			if (!AppPrefs.isOnline(getApplication())) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				new WithdrawTask().execute();
			}

			break;
		case R.id.tv_ljcz:
			// The event is logged before the login check, so taps made while offline are counted
			// as well.
			EventTracker.onEvent("user_center_recharge");
			if (!AppPrefs.isOnline(getApplication())) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				// Recharge starts with the real-name check; BindCardTask runs only after that
				// check passes.
				new RealNameCheckTask().execute();
			}

			break;
		case R.id.tv_yqhy:
			AppInitializer.invite(UserCenterActivity.this);

			break;
		case R.id.rl_details:
			// Until AccountFetchTask has succeeded there are no amounts to pass on, so a long
			// toast is shown and the details screen is not opened.
			if (TextUtils.isEmpty(totalAmount)) {
				ToastUtil.show(this, "账户信息加载中，请稍后！", Toast.LENGTH_LONG);
				return;
			}

			intent = new Intent(this, UserAmountDetailActivity.class);
			// Passes the already formatted strings, not the raw server values.
			intent.putExtra("amount_total", totalAmount);
			intent.putExtra("amount_balance", balanceAmount);
			intent.putExtra("amount_frost", frostAmount);
			intent.putExtra("amount_await", awaitAmount);

			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name matches the one given to onPageStart in onResume, so the Umeng page start
		// and end pair up.
		MobclickAgent.onPageEnd("UserCenterActivity2");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MainApplication.pushActivity(this);
		MobclickAgent.onPageStart("UserCenterActivity2");
		MobclickAgent.onResume(this);
		// Both tasks run on every resume, including the first one after onCreate, so the labels
		// refresh when the user comes back from recharge or withdraw screens.
		new AccountFetchTask().execute();
		new RedBonusTask().execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 3 opens MessageCenterActivity, which has no button here; the other positions
		// match onClick targets.
		switch (position) {
		case 0:
			Intent intent = new Intent(UserCenterActivity.this,
					UserCenterDetailActivity.class);
			intent.putExtra("tag", "recoder");
			startActivity(intent);
			break;
		case 1:
			intent = new Intent(UserCenterActivity.this,
					TransactionDetailsActivity.class);
			startActivity(intent);
			break;
		case 2:
			intent = new Intent(UserCenterActivity.this,
					UserCenterDetailActivity.class);
			intent.putExtra("tag", "red");
			startActivity(intent);
			AppPrefs.setRedBonusNotice(getApplication(), false);
			break;
		case 3:
			intent = new Intent(UserCenterActivity.this,
					MessageCenterActivity.class);
			startActivity(intent);
			break;
		case 4:
			intent = new Intent(UserCenterActivity.this,
					UserSettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the card-binding state before a recharge. Unlike the other two checks, success here is
	 * status "0". A bindFlag of 4 shows AppUtils' card binding dialog, any other positive value
	 * opens BankRechargeActivity, and zero or less offers to bind a card. For example, bindFlag
	 * "2" opens the recharge screen with the reply's bank and account.
	 */
	final class BindCardTask extends AsyncTask<Object, Object, Object> {
		Dialog progressDialog;

		@Override
		protected final Object doInBackground(Object[] params) {
			// Sends only the stored user token to the recharge endpoint; HttpUtil wraps the
			// outcome in a Message.
			String url = AppConfig.baseUrl + "/mobile/recharge/to";
			return HttpUtil.request(MainApplication.getInstance().getHttpClient(),
					url, AppPrefs.getUserToken(getApplication()));
		}

		@Override
		protected final void onPostExecute(Object result) {
			Message msg = (Message) result;
			super.onPostExecute(msg);
			// The dialog was created in onPreExecute, which AsyncTask runs first. Dismissing it
			// before checking arg1 closes it on every outcome.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (msg.arg1 == 1) {
				try {
					JSONObject obj = new JSONObject(msg.obj.toString());
					if (TextUtils.equals(obj.getString("status"), "0")) {
						userInfo = new JSONObject(obj.getString("data")
								.toString());
						if (!TextUtils.isEmpty(userInfo.toString())) {
							bindFlag = userInfo.getString("bindFlag");
							// bindFlag is parsed as an integer, and "4" is the only positive value
							// handled on its own.
							if (Integer.valueOf(bindFlag) > 0) {// 已绑定
								if (Integer.valueOf(bindFlag) == 4) {
									AppUtils.showCardBindingDialog(UserCenterActivity.this);
								} else {
									Intent intent = new Intent(UserCenterActivity.this, BankRechargeActivity.class);
									intent.putExtra("bank",
											userInfo.getString("bank"));
									intent.putExtra("bank_code",
											userInfo.getString("account"));
									// The real name and card id come from the RealNameCheckTask
									// that started this task.
									intent.putExtra("bank_realname", bankRealName);
									intent.putExtra("bank_card_id", bankCardId);

									UserCenterActivity.this.startActivity(intent);
								}
							} else {
								// The OK action opens BankCardBindActivity with the same real-name
								// extras that the recharge path sends.
								DialogUtils.buildConfirmDialog(UserCenterActivity.this,
										getString(R.string.message_no_bind_bankcard),
										getString(R.string.dialog_ok),
										getString(R.string.dialog_cancel),
										new View.OnClickListener() {
											@Override
											public void onClick(
													View v) {

												Intent intent = new Intent(
														UserCenterActivity.this,
														BankCardBindActivity.class);
												intent.putExtra("bank_realname", bankRealName);
												intent.putExtra("bank_card_id", bankCardId);
												UserCenterActivity.this
														.startActivity(intent);
											}
										}).show();
							}
						}

					} else {
						// For any status other than "0", the server's message is shown as is.
						ToastUtil.show(UserCenterActivity.this,
								obj.getString("message"), Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					// Also reached when a key such as bindFlag or bank is missing, because
					// org.json's getString throws on a missing key.
					ToastUtil.show(UserCenterActivity.this,
							getString(R.string.http_exception), Toast.LENGTH_SHORT);
				}

			} else if (msg.arg1 == 0) {
				ToastUtil
						.show(UserCenterActivity.this,
								getString(R.string.timeout), Toast.LENGTH_SHORT);
			} else if (msg.arg1 == -1) {
				ToastUtil.show(UserCenterActivity.this,
						getString(R.string.http_exception), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			progressDialog = DialogFactory.createLoadingDialog(
					UserCenterActivity.this, "绑卡验证中，请稍候...");
			progressDialog.show();
		}
	}

	/**
	 * Verification passes only when the outer status is "1", data is not empty and the inner
	 * status is "1". For example, data {"status":"0"} leaves verified false and shows the
	 * real-name dialog instead of starting BindCardTask.
	 */
	final class RealNameCheckTask extends AsyncTask<Object, Object, Object> {
		Dialog progressDialog;

		@Override
		protected final Object doInBackground(Object[] params) {
			String url = AppConfig.baseUrl + "/user/checkRealName";
			return HttpUtil.request(MainApplication.getInstance().getHttpClient(),
					url, AppPrefs.getUserToken(getApplication()));
		}

		@Override
		protected final void onPostExecute(Object result) {
			// Starts true, and each failing path sets it to false before the single check below.
			boolean verified = true;
			Message msg = (Message) result;
			super.onPostExecute(msg);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (msg.arg1 == 1) {
				try {
					JSONObject obj = new JSONObject(msg.obj.toString());
					if (TextUtils.equals(obj.getString("status"), "1")) {
						String resultData = obj.getString("data");
						if (!TextUtils.isEmpty(resultData)) {
							JSONObject data = new JSONObject(resultData);
							// Stores the verified name and card id for BindCardTask to forward.
							if (TextUtils.equals(data.getString("status"), "1")) {// 实名认证成功
								bankRealName = data.getString("realname");
								bankCardId = data.getString("card_id");
							} else if (TextUtils.equals(data.getString("status"), "0")) {
								verified = false;
							} else {
								verified = false;
							}
						} else {
							verified = false;
						}

						if (verified) {
							// BindCardTask is started only here, so the recharge flow never skips
							// the real-name check.
							new BindCardTask().execute();
						} else {
							DialogUtils.buildConfirmDialog(UserCenterActivity.this,
									getString(R.string.message_no_real_name),
									getString(R.string.dialog_ok),
									getString(R.string.dialog_cancel),
									new View.OnClickListener() {
										@Override
										public void onClick(
												View v) {

											startActivity(new Intent(
													UserCenterActivity.this,
													RealNameAuthenActivity.class));
											// Finishes this screen after opening
											// RealNameAuthenActivity, so going back from there
											// does not return here. The withdraw version of this
											// dialog does not finish.
											finish();

										}
									}).show();
						}
					} else {
						ToastUtil.show(UserCenterActivity.this,
								obj.getString("message"), Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					ToastUtil.show(UserCenterActivity.this,
							getString(R.string.http_exception), Toast.LENGTH_SHORT);
				}

			} else if (msg.arg1 == 0) {
				ToastUtil
						.show(UserCenterActivity.this,
								getString(R.string.timeout), Toast.LENGTH_SHORT);
			} else if (msg.arg1 == -1) {
				ToastUtil.show(UserCenterActivity.this,
						getString(R.string.http_exception), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			progressDialog = DialogFactory.createLoadingDialog(
					UserCenterActivity.this, "实名认证验证中，请稍候");
			progressDialog.show();
		}
	}

	/**
	 * Checks whether the user may withdraw. On status "1" it first stores the reported flags
	 * through AppPrefs, then walks the prerequisites in a fixed order. The first one missing
	 * shows its dialog; WithdrawActivity opens only when all four pass.
	 */
	final class WithdrawTask extends AsyncTask<Object, Object, Object> {
		Dialog progressDialog;

		@Override
		protected final Object doInBackground(Object[] params) {
			String url = AppConfig.baseUrl + "/mobile/fetch_cash_flag";
			return HttpUtil.request(MainApplication.getInstance().getHttpClient(),
					url, AppPrefs.getUserToken(getApplication()));
		}

		@Override
		protected final void onPostExecute(Object result) {
			Message msg = (Message) result;
			super.onPostExecute(msg);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (msg.arg1 == 1) {
				try {
					JSONObject obj = new JSONObject(msg.obj.toString());
					// Success here is status "1"; any other status shows the server's message.
					if (TextUtils.equals(obj.getString("status"), "1")) {
						userInfo = new JSONObject(obj.getString("data")
								.toString());
						if (!TextUtils.isEmpty(userInfo.toString())) {
							bindFlag = userInfo.getString("bindFlag");
							// Only the exact string "1" records real-name status and captures the
							// name and card id.
							if (TextUtils.equals(
									userInfo.getString("realnameFlag"), "1")) {
								AppPrefs
										.setWithdrawRealname(getApplication(), true);
								realName = userInfo.getString("realname");
								cardId = userInfo.getString("card_id");
							}
							// Any positive bindFlag counts as bound, including 4, which
							// BindCardTask handles on its own. The balance, bank index and account
							// are stored only in this case.
							if (Integer.valueOf(bindFlag) > 0) {// 已绑定
								AppPrefs.setWithdrawBindCard(getApplication(),
										true);
								AppPrefs.setWithdrawBalance(getApplication(),
										userInfo.getString("balance"));
								AppPrefs.setWithdrawBankIndex(getApplication(),
										userInfo.getString("bankindex"));
								AppPrefs.setWithdrawCardNumber(
										getApplication(),
										userInfo.getString("account"));
							}
							// Any value other than "0" counts as having a pay password. A missing
							// key throws and ends in the HTTP error toast.
							if (!TextUtils.equals(
									userInfo.getString("payPasswordFlag"), "0")) {
								// 有支付密码
								AppPrefs.setWithdrawPwd(getApplication(),
										true);
							}
							// An empty branch, province or city sets the opening-bank flag to
							// false; this reply never sets it to true.
							if (TextUtils.isEmpty(userInfo
									.getString("branch"))
									|| TextUtils.isEmpty(userInfo
											.getString("province"))
									|| TextUtils.isEmpty(userInfo
											.getString("city"))) {
								// 支行或省市信息缺失
								AppPrefs.setWithdrawOpeningBank(
										getApplication(), false);
							}
							// The checks read AppPrefs and not the reply, so a flag set by an
							// earlier reply still counts even when this reply does not set it.
							// Order is real name, card, pay password, opening bank. For example,
							// realnameFlag "1" with bindFlag "0" and no bind flag stored before
							// shows the bind-card dialog.
							if (!AppPrefs.isWithdrawRealname(getApplication())) {
								// 未实名认证
								DialogUtils
										.buildConfirmDialog(UserCenterActivity.this,
												getString(R.string.message_no_real_name),
												getString(R.string.dialog_ok),
												getString(R.string.dialog_cancel),
												new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {

														startActivity(new Intent(
																UserCenterActivity.this,
																RealNameAuthenActivity.class));
													}
												}).show();
							} else if (!AppPrefs
									.isWithdrawBindCard(getApplication())) {
								// 未绑卡
								DialogUtils
										.buildConfirmDialog(UserCenterActivity.this,
												getString(R.string.message_no_bind_bankcard),
												getString(R.string.dialog_ok),
												getString(R.string.dialog_cancel),
												new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														// getString throws a checked JSONException when
														// account is missing, and onClick cannot rethrow it,
														// so it is turned into a toast here.
														try {
															Intent intent = new Intent(
																	UserCenterActivity.this,
																	BankCardBindActivity.class);
															intent.putExtra(
																	"tag",
																	"modify_card");
															// The card's bank if the reply names one; without
															// it the bank is chosen on the bind screen.
															intent.putExtra(
																	"bank",
																	userInfo.optString("bank"));
															intent.putExtra(
																	"bank_code",
																	userInfo.getString("account"));

															startActivity(intent);
														} catch (JSONException e) {
															ToastUtil.show(UserCenterActivity.this,
																	getString(R.string.http_exception), Toast.LENGTH_SHORT);
														}
													}
												}).show();
							} else if (!AppPrefs
									.isWithdrawPwd(getApplication())) {
								// 未设置支付密码
								DialogUtils
										.buildConfirmDialog(UserCenterActivity.this,
												getString(R.string.message_no_modify_paypwd),
												getString(R.string.dialog_ok),
												getString(R.string.dialog_cancel),
												new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {

														Intent intent = new Intent(
																UserCenterActivity.this,
																TransactionPasswordActivity.class);
														intent.putExtra(
																"tag",
																"modify");
														// Passes the stored real-name flag, not this reply's
														// realnameFlag.
														intent.putExtra(
																"hasRealname",
																AppPrefs
																		.isWithdrawRealname(getApplication()));
														startActivity(intent);// 设置支付密码
													}
												}).show();
							} else if (!AppPrefs
									.isWithdrawOpeningBank(getApplication())) {// 未开通银行账户
								DialogUtils.buildConfirmDialog(UserCenterActivity.this,
										getString(R.string.message_no_open_bank),
										getString(R.string.dialog_ok),
										getString(R.string.dialog_cancel),
										new View.OnClickListener() {
											@Override
											public void onClick(
													View v) {
												Intent intent = new Intent(
														UserCenterActivity.this,
														OpeningBankSettingActivity.class);
												intent.putExtra(
														"tag",
														"bank_open");
												// realName and cardId hold this reply's values only
												// when realnameFlag was "1".
												intent.putExtra("realname",
														realName);
												intent.putExtra("card_id",
														cardId);
												startActivity(intent);
											}
										}).show();
							} else {
								// Reached only when all four stored flags pass; WithdrawActivity
								// gets no extras.
								Intent intent = new Intent(
										UserCenterActivity.this,
										WithdrawActivity.class);
								UserCenterActivity.this
										.startActivity(intent);
							}
						}

					} else {
						ToastUtil.show(UserCenterActivity.this,
								obj.getString("message"), Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					ToastUtil.show(UserCenterActivity.this,
							getString(R.string.http_exception), Toast.LENGTH_SHORT);
				}

			} else if (msg.arg1 == 0) {
				ToastUtil
						.show(UserCenterActivity.this,
								getString(R.string.timeout), Toast.LENGTH_SHORT);
			} else if (msg.arg1 == -1) {
				ToastUtil.show(UserCenterActivity.this,
						getString(R.string.http_exception), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			progressDialog = DialogFactory.createLoadingDialog(
					UserCenterActivity.this, "提现申请中，请稍候");
			progressDialog.show();
		}
	}

	/**
	 * Loads the account summary. A missing field defaults to "0" so formatTwoDecimals always gets a
	 * value. Any status other than "0" is treated as a lost session: login is cleared, the session
	 * is dropped, and the login screen opens with need_go_home while this screen finishes.
	 */
	private final class AccountFetchTask extends
			AsyncTask<Object, Object, Object> {

		@Override
		protected final Object doInBackground(Object[] params) {
			String url = AppConfig.baseUrl + "/mobile/account/get";
			return HttpUtil.request(MainApplication.getInstance().getHttpClient(),
					url, AppPrefs.getUserToken(getApplication()));
		}

		@Override
		protected final void onPostExecute(Object result) {
			Message msg = (Message) result;
			super.onPostExecute(msg);
			// Shows no progress dialog; failures only show a toast and leave the labels as they
			// were.
			if (msg.arg1 == 1) {
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					if (TextUtils.equals(jsonObject.getString("status"), "0")) {
						JSONObject data = new JSONObject(jsonObject.getString(
								"data").toString());
						AccountInfo info = new AccountInfo();
						// Each missing key falls back to "0". For example, a reply without frost
						// still gives formatTwoDecimals("0") for frostAmount.
						if (data.has("total")) {
							info.total = data.getString("total");
						} else {
							info.total = "0";
						}
						if (data.has("income")) {
							info.income = data.getString("income");
						} else {
							info.income = "0";
						}
						if (data.has("balance")) {
							info.balance = data.getString("balance");
						} else {
							info.balance = "0";
						}
						if (data.has("frost")) {
							info.frost = data.getString("frost");
						} else {
							info.frost = "0";
						}
						if (data.has("await")) {
							info.await = data.getString("await");
						} else {
							info.await = "0";
						}
						if (data.has("get_money")) {
							info.profit = data.getString("get_money");
						} else {
							info.profit = "0";
						}

						// The labels and the stored amounts come from the same formatting, so the
						// details screen shows what the labels show.
						amountView.setText(AppUtils.formatTwoDecimals(info.total));
						balanceView.setText(AppUtils.formatTwoDecimals(info.balance));
						profitView.setText(AppUtils.formatTwoDecimals(info.profit));
						totalAmount = AppUtils.formatTwoDecimals(info.total);
						balanceAmount = AppUtils.formatTwoDecimals(info.balance);
						frostAmount= AppUtils.formatTwoDecimals(info.frost);
						awaitAmount= AppUtils.formatTwoDecimals(info.await);
					} else {
						ToastUtil.show(UserCenterActivity.this,
								jsonObject.getString("message"), Toast.LENGTH_SHORT);
						// Clearing the login flag makes later recharge and withdraw taps go to
						// LoginActivity.
						AppPrefs.setOnline(getApplication(),
								false);
						MainApplication.finishAllActivities();
						Intent intent = new Intent(UserCenterActivity.this,
								LoginActivity.class);
						intent.putExtra("need_go_home", true);
						UserCenterActivity.this.startActivity(intent);
						UserCenterActivity.this.finish();
					}

				} catch (JSONException e) {
					ToastUtil.show(UserCenterActivity.this,
							UserCenterActivity.this
									.getString(R.string.http_exception), Toast.LENGTH_SHORT);
				}
			} else if (msg.arg1 == 0) {
				ToastUtil.show(UserCenterActivity.this,
						getString(R.string.timeout), Toast.LENGTH_SHORT);
			} else if (msg.arg1 == -1) {
				ToastUtil.show(UserCenterActivity.this,
						getString(R.string.http_exception), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Counts the user's red bonuses for the redView label.
	 */
	final class RedBonusTask extends AsyncTask<Object, Object, Object> {
		private JSONArray redBonusList;

		@Override
		protected final Object doInBackground(Object[] params) {
			// Unlike the other tasks, this one sends the userId as a request parameter as well as
			// the token.
			String url = AppConfig.baseUrl + "/mobile/fetchRedbonusList";
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("userId",
					AppPrefs.getUserId(getApplication()));
			return HttpUtil.requestWithParams(MainApplication.getInstance().getHttpClient(),
					url, paramsMap, AppPrefs.getUserToken(getApplication()));
		}

		@Override
		protected final void onPostExecute(Object result) {
			Message msg = (Message) result;
			super.onPostExecute(msg);
			if (msg.arg1 == 1) {
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					// The label changes only when the reply has data. For example, 3 entries
					// format account_red with 3, and an empty array shows account_red_null. A
					// parse error leaves the label as it was and shows no toast.
					if (jsonObject.has("data")) {
						redBonusList = new JSONArray(jsonObject
								.getString("data").toString());
						if (redBonusList.length() > 0) {
							redView.setText(String.format(
									getString(R.string.account_red),
									redBonusList.length()));
						} else {
							redView.setText(getString(R.string.account_red_null));
						}
					}
				} catch (JSONException e) {
				}

			} else if (msg.arg1 == 0) {
				// Timeouts and HTTP errors still show toasts, even though parse errors do not.
				ToastUtil.show(UserCenterActivity.this,
						getString(R.string.timeout), Toast.LENGTH_SHORT);
			} else if (msg.arg1 == -1) {
				ToastUtil.show(UserCenterActivity.this,
						getString(R.string.http_exception), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}
	}

	/** The account summary read by AccountFetchTask, kept as text. */
	static final class AccountInfo {
		String total;
		String income;
		String balance;
		String frost;
		String await;
		/**
		 * Filled from the reply key get_money; profitView shows this value.
		 */
		String profit;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and the exit dialog is shown instead of finishing this screen;
		// all other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppUtils.showExitDialog(UserCenterActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
