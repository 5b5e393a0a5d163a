/*
 * Lets a user submit a name, an ID card number and an image verification code for real-name
 * verification, or, when started with isRealName true, shows an already verified name and card
 * number in masked form. onCreate picks one of two layouts; only the entry layout wires up the
 * input fields, the code image and the submit button. Submit collects trimmed inputs into
 * submitParams and starts RealNameWithdrawTask when the intent carried intent_withdraw, otherwise
 * RealNameCheckTask; both post the same parameters to the same endpoint. On success the withdraw
 * path checks stored preferences before opening withdrawal, while the other path chains
 * BankBindCheckTask, which routes to recharge or card binding and forwards the entered name and
 * ID.
 */
package com.belnodex.wangcai;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.usercenter.WithdrawActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.util.HttpUtil;
import com.belnodex.wangcai.common.utils.MainApplication;
import unnamed.EventTracker;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.widgets.DialogFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for every clickable view it wires, so onClick dispatches on
 * view id.
 */
public class RealNameAuthenActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText nameInput;
	private EditText cardNumberInput;
	private EditText codeInput;
	private ImageView codeImage;
	private TextView refreshView;

	private TextView titleView;

	// 参数
	private Map<String, String> submitParams;
	/**
	 * Chooses between the entry layout (false) and the read-only display layout (true).
	 */
	private boolean isRealNameShow;

	/**
	 * These two are set only in display mode, from the intent extras "realname" and "card_id".
	 */
	private String savedRealName;
	private String savedCardId;

	// 从提现过来的信息
	private boolean fromWithdraw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);

		// Both extras default to false, so an intent with neither opens the entry form and uses
		// the non-withdraw submit path.
		isRealNameShow = getIntent().getBooleanExtra("isRealName", false);
		fromWithdraw = getIntent().getBooleanExtra("intent_withdraw", false);
		// 没有实名认证开始认证
		if (!isRealNameShow) {
			setContentView(R.layout.activity_realname_authen);
			LinearLayout titleLayout = (LinearLayout) findViewById(R.id.titelbar_realname_authen);
			// This local shadows the titleView field, so the field stays null in entry mode and is
			// set only in display mode.
			TextView titleView = (TextView) titleLayout
					.findViewById(R.id.tv_title);
			titleView.setText("实名认证");
			titleLayout.findViewById(R.id.btn_back).setOnClickListener(this);

			nameInput = (EditText) findViewById(R.id.et_name_realname_authen);
			cardNumberInput = (EditText) findViewById(R.id.et_carnumber_realname_authen);
			codeInput = (EditText) findViewById(R.id.et_code_realname_authen);
			codeImage = (ImageView) findViewById(R.id.iv_codeimgage_realname_authen);
			refreshView = (TextView) findViewById(R.id.tv_refresh);
			codeImage.setOnClickListener(this);
			refreshView.setOnClickListener(this);

			// Loads the first code image at once so the user has a code to type before pressing
			// submit.
			AppUtils.loadVerifyCode(codeImage.getContext(), codeImage);

			findViewById(R.id.btn_summit_realname_authen).setOnClickListener(
					this);
		}
		// 已经实名认证，则显示已实名认证的信息
		else {
			setContentView(R.layout.activity_realname_show);
			// Display mode needs the "realname" extra: its length() is read below without a null
			// check, so a missing extra throws.
			savedRealName = getIntent().getStringExtra("realname");
			savedCardId = getIntent().getStringExtra("card_id");
			findViewById(R.id.btn_back).setOnClickListener(this);
			titleView = (TextView) findViewById(R.id.tv_title);
			titleView.setText("实名认证");

			// 显示用户名
			int nameLen = savedRealName.length();
			// Only the last character is kept and the rest become asterisks. For example, a
			// three-character name shows as two asterisks followed by its last character; an
			// empty name shows empty.
			String lastChar = nameLen == 0 ? "" : savedRealName.substring(nameLen - 1);
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < nameLen - 1; i++) {
				buffer.append("*");
			}
			// Appending the buffer to a string uses its contents, so a name of length 4 yields
			// three asterisks plus its fourth character.
			String maskedName = buffer + lastChar;
			((TextView) findViewById(R.id.tv_username_realname_show))
					.setText(maskedName);

			// 显示身份证号码
			((TextView) findViewById(R.id.tv_carnumber_realname_show))
					.setText(AppUtils.maskText(savedCardId));
		}
		// Runs in both modes, after the chosen layout is set up.
		PushAgent.getInstance(this).onAppStart();
	}

	/**
	 * Filled on each submit and read later by BankBindCheckTask, which forwards them to the
	 * recharge or card binding screen.
	 */
	String inputRealName;
	String inputCardId;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Tapping either the refresh text or the image itself reloads the code image.
		case R.id.tv_refresh:
		case R.id.iv_codeimgage_realname_authen:
			// 刷新验证码
			AppUtils.loadVerifyCode(codeImage.getContext(), codeImage);
			break;
		case R.id.btn_summit_realname_authen:
			// A new map per press keeps values from an earlier submit out of this request.
			submitParams = new HashMap<String, String>();
			inputRealName = nameInput.getText().toString().trim();
			inputCardId = cardNumberInput.getText().toString().trim();
			String codeText = codeInput.getText().toString().trim();
			// 检查是否符合要求
			if (TextUtils.isEmpty(inputRealName)) {
				ToastUtil.show(RealNameAuthenActivity.this, "请输入姓名", Toast.LENGTH_LONG);
				return;
			}

			if (TextUtils.isEmpty(inputCardId)) {
				ToastUtil.show(RealNameAuthenActivity.this, "请输入身份证号", Toast.LENGTH_LONG);
				return;
			}

			if (TextUtils.isEmpty(codeText)) {
				ToastUtil.show(RealNameAuthenActivity.this, "请输入验证码", Toast.LENGTH_LONG);
				return;
			}
			submitParams.put("realname", inputRealName);
			submitParams.put("cardId", inputCardId);
			submitParams.put("verifyCode", codeText);
			// 从提现过来
			if (fromWithdraw) {
				// Only one task starts per press; which one depends on the intent_withdraw extra
				// read in onCreate.
				new RealNameWithdrawTask().execute();
			}
			// 从其他地方过来
			else {
				new RealNameCheckTask().execute();
			}
			break;
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Sends the verification request and, on success, walks the withdrawal prerequisites instead
	 * of querying the server again.
	 */
	final class RealNameWithdrawTask extends AsyncTask<Object, Object, Object> {

		Dialog progressDialog;

		/**
		 * submitParams is read here on the background thread, as filled by the most recent submit
		 * press.
		 */
		protected final Object doInBackground(Object... params) {
			String url = AppConfig.SERVER_URL
					+ "/user/docheckrealname";

			return HttpUtil.requestWithParams(MainApplication.getInstance().getHttpClient(),
					url, submitParams,
					AppPrefs.getUserToken(getApplication()));
		}

		/**
		 * arg1 on the returned Message selects the outcome: 1 means the response body is in obj, 0
		 * shows the timeout text, -1 shows the HTTP error text, and any other value shows nothing.
		 */
		protected final void onPostExecute(Object result) {
			Message msg = (Message) result;
			super.onPostExecute(msg);

			// Dismissed before any parsing so the dialog closes on every outcome, including a
			// parse failure.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (msg.arg1 == 1) {
				try {
					// status is compared as a string for "1", "-100" and "-101" but read with
					// getInt for -200; for example status "0" passes getInt as 0, matches nothing
					// and the user sees nothing, while a non-numeric status makes getInt throw and
					// lands in the catch below.
					JSONObject jsonObj = new JSONObject(msg.obj.toString());
					if (TextUtils.equals(jsonObj.getString("status"),
							"1")) {
						// data is read as a string and parsed again, so it must hold a JSON
						// object; otherwise the JSONException branch shows the HTTP error text.
						JSONObject dataJson = new JSONObject(jsonObj
								.getString("data").toString());
						if (!TextUtils.isEmpty(dataJson.toString())) {

							// Inside a status "1" response, code "1" marks success; any other code
							// counts as failure and shows the server's reason.
							if (TextUtils.equals(
									dataJson.getString("code"), "1")) {

								// 实名认证成功
								EventTracker.onEvent("realname_success");
								// 如果没有绑定银行卡跳到绑卡界面
								if (!AppPrefs
										.isWithdrawBindCard(getApplication())) {
									// Preferences are checked in the order bound card, pay
									// password, opened bank; only the first missing one gets a
									// confirm dialog, and WithdrawActivity opens only when all
									// three are set. This activity is not finished on any of these
									// paths.
									DialogUtils
											.buildConfirmDialog(RealNameAuthenActivity.this,
													getString(R.string.message_no_bind_bankcard),
													getString(R.string.dialog_ok),
													getString(R.string.dialog_cancel),
													new BindCardClickListener(RealNameAuthenActivity.this))
											.show();
								}
								// 如果没有修改支付密码，就跳到修改界面
								else if (!AppPrefs
										.isWithdrawPwd(getApplication())) {
									DialogUtils
											.buildConfirmDialog(RealNameAuthenActivity.this,
													getString(R.string.message_no_modify_paypwd),
													getString(R.string.dialog_ok),
													getString(R.string.dialog_cancel),
													new ModifyPayPwdClickListener(RealNameAuthenActivity.this))
											.show();

								}
								// 如果银行卡没有开通，则提示开通
								else if (!AppPrefs
										.isWithdrawOpeningBank(getApplication())) {
									DialogUtils
											.buildConfirmDialog(RealNameAuthenActivity.this,
													getString(R.string.message_no_open_bank),
													getString(R.string.dialog_ok),
													getString(R.string.dialog_cancel),
													new OpenBankClickListener(RealNameAuthenActivity.this))
											.show();
								} else {
									Intent mIntent = new Intent(
											RealNameAuthenActivity.this,
											WithdrawActivity.class);
									startActivity(mIntent);
								}
							} else {
								// On failure a new code image is loaded and the code field cleared
								// so the user can retry with a fresh code.
								AppUtils.loadVerifyCode(codeImage.getContext(), codeImage);
								codeInput.setText("");
								EventTracker.onEvent("realname_failure");
								ToastUtil.show(RealNameAuthenActivity.this,
										dataJson.getString("reason"),
										Toast.LENGTH_LONG);
							}
						}
					} else if (TextUtils.equals(
							jsonObj.getString("status"),
							"-100")) {
						// -100 and -101 show fixed texts and leave the code image and field as
						// they are.
						ToastUtil.show(RealNameAuthenActivity.this, "登陆超时,请重新登陆",
								Toast.LENGTH_LONG);
					} else if (TextUtils.equals(
							jsonObj.getString("status"),
							"-101")) {
						ToastUtil.show(RealNameAuthenActivity.this, "验证码错误",
								Toast.LENGTH_LONG);
					} else if (jsonObj.getInt("status") == -200) {
						// -200 refreshes the code and shows the server's message in a dialog, or a
						// default maintenance text when the response has no message key.
						AppUtils.loadVerifyCode(codeImage.getContext(), codeImage);
						codeInput.setText("");
						String errorMsg = jsonObj.has("message") ? jsonObj
								.getString("message") : "系统维护中，请等待";
						AppUtils.showMessageDialog(RealNameAuthenActivity.this, errorMsg);
					}
				} catch (JSONException e) {
					// Also reached when an expected key such as status, data, code or reason is
					// missing.
					ToastUtil.show(RealNameAuthenActivity.this,
							getString(R.string.http_exception),
							Toast.LENGTH_LONG);
				}
			} else if (msg.arg1 == 0) {
				ToastUtil.show(RealNameAuthenActivity.this,
						getString(R.string.timeout), Toast.LENGTH_LONG);
			} else if (msg.arg1 == -1) {
				ToastUtil.show(RealNameAuthenActivity.this,
						getString(R.string.http_exception), Toast.LENGTH_LONG);
			}
		}

		protected final void onPreExecute() {
			super.onPreExecute();
			progressDialog = DialogFactory.createLoadingDialog(RealNameAuthenActivity.this,
					"实名认证中，请稍候...");
			progressDialog.show();
		}
	}

	/**
	 * Queries the card binding state with only the user token and routes by the returned bindFlag.
	 */
	private final class BankBindCheckTask extends AsyncTask<Object, Object, Object> {
		Dialog progressDialog;

		protected final Object doInBackground(Object[] arg0) {
			String apiString = AppConfig.SERVER_URL
					+ "/mobile/recharge/to";
			return HttpUtil.request(MainApplication
					.getInstance().getHttpClient(), apiString, AppPrefs
					.getUserToken(getApplication()));
		}

		protected final void onPostExecute(Object obj) {
			Message message = (Message) obj;
			super.onPostExecute(message);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Same arg1 convention as the verification tasks, with short toasts.
			if (message.arg1 == 1) {
				try {
					JSONObject jsonObj = new JSONObject(message.obj.toString());
					// Here success is status "0", unlike "1" for verification; any other status
					// shows the server's message text.
					if (TextUtils.equals(jsonObj.getString("status"), "0")) {
						JSONObject dataJson = new JSONObject(
								jsonObj.getString("data"));
						if (!TextUtils.isEmpty(dataJson.toString())) {
							// bindFlag arrives as a string and is parsed with Integer.valueOf, so
							// it must be an integer string.
							String bindFlag = dataJson.getString("bindFlag");
							// 已绑卡
							if (Integer.valueOf(bindFlag) > 0) {
								// 如果状态不对,弹出对话框
								if (Integer.valueOf(bindFlag) == 4) {
									// A flag of exactly 4 shows a dialog instead of navigating;
									// any other positive flag opens recharge with the bank name
									// and account.
									AppUtils.showCardBindingDialog(RealNameAuthenActivity.this);
								} else {
									Intent intent = new Intent(
											RealNameAuthenActivity.this,
											BankRechargeActivity.class);
									intent.putExtra("bank",
											dataJson.getString("bank"));
									intent.putExtra("bank_code",
											dataJson.getString("account"));
									intent.putExtra("bank_realname",
											inputRealName);
									intent.putExtra("bank_card_id",
											inputCardId);
									startActivity(intent);
								}
							}
							// 未绑卡
							else {
								// A flag of zero or less opens card binding; for -3, -4 and -6 the
								// bank, account and bank index are also passed along.
								Intent intent = new Intent(
										RealNameAuthenActivity.this,
										BankCardBindActivity.class);
								if (Integer.valueOf(bindFlag) == -3
										|| Integer.valueOf(bindFlag) == -4
										|| Integer.valueOf(bindFlag) == -6) {

									intent.putExtra("bank",
											dataJson.getString("bank"));
									intent.putExtra("bank_code",
											dataJson.getString("account"));
									intent.putExtra("bank_index",
											dataJson.getString("bankindex"));
								}

								intent.putExtra("bank_realname", inputRealName);
								intent.putExtra("bank_card_id", inputCardId);
								startActivity(intent);
								// Only the card binding path finishes this activity; the recharge
								// path leaves it on the back stack.
								finish();
							}
						}
					} else {
						ToastUtil.show(RealNameAuthenActivity.this, jsonObj.getString("message"),
								Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					ToastUtil.show(RealNameAuthenActivity.this,
							getString(R.string.http_exception), Toast.LENGTH_SHORT);
				}
			} else if (message.arg1 == 0) {
				ToastUtil.show(RealNameAuthenActivity.this,
						getString(R.string.timeout), Toast.LENGTH_SHORT);
			} else if (message.arg1 == -1) {
				ToastUtil.show(RealNameAuthenActivity.this,
						getString(R.string.http_exception), Toast.LENGTH_SHORT);
			}
		}

		protected final void onPreExecute() {
			super.onPreExecute();
			progressDialog = DialogFactory.createLoadingDialog(RealNameAuthenActivity.this, "绑卡验证中，请稍候...");
			progressDialog.show();
		}
	}

	/**
	 * Sends the same request as RealNameWithdrawTask; only the success handling differs.
	 */
	private final class RealNameCheckTask extends AsyncTask<Object, Object, Object> {

		Dialog progressDialog;

		protected final Object doInBackground(Object[] arg0) {
			String apiString = AppConfig.SERVER_URL
					+ "/user/docheckrealname";

			return HttpUtil.requestWithParams(MainApplication
					.getInstance().getHttpClient(), apiString, submitParams,
					AppPrefs.getUserToken(getApplication()));
		}

		protected final void onPostExecute(Object obj) {
			Message message = (Message) obj;
			super.onPostExecute(message);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (message.arg1 == 1) {
				try {
					JSONObject jsonObj = new JSONObject(message.obj.toString());
					if (TextUtils.equals(jsonObj.getString("status"),
							"1")) {
						JSONObject dataJson = new JSONObject(jsonObj
								.getString("data").toString());
						// On code "1" this chains BankBindCheckTask, which shows its own loading
						// dialog after this one was dismissed.
						if (!TextUtils.isEmpty(dataJson.toString())) {

							if (TextUtils
									.equals(dataJson.getString("code"), "1")) {

								// 实名认证成功
								EventTracker.onEvent("realname_success");

								// 如果没有绑定银行卡跳到绑卡界面
								new BankBindCheckTask().execute();
							} else {
								AppUtils.loadVerifyCode(codeImage.getContext(), codeImage);
								codeInput.setText("");
								EventTracker.onEvent("realname_failure");
								ToastUtil.show(RealNameAuthenActivity.this,
										dataJson.getString("reason"),
										Toast.LENGTH_LONG);
							}
						}
					} else if (TextUtils.equals(jsonObj.getString("status"),
							"-100")) {
						ToastUtil.show(RealNameAuthenActivity.this, "登陆超时,请重新登陆",
								Toast.LENGTH_LONG);
					} else if (TextUtils.equals(jsonObj.getString("status"),
							"-101")) {
						ToastUtil.show(RealNameAuthenActivity.this, "验证码错误",
								Toast.LENGTH_LONG);
					} else if (jsonObj.getInt("status") == -200) {
						AppUtils.loadVerifyCode(codeImage.getContext(), codeImage);
						codeInput.setText("");
						String errorMsg = jsonObj.has("message") ? jsonObj
								.getString("message") : "系统维护中，请等待";
						AppUtils.showMessageDialog(RealNameAuthenActivity.this, errorMsg);
					}
				} catch (JSONException e) {

					ToastUtil.show(RealNameAuthenActivity.this,
							getString(R.string.http_exception),
							Toast.LENGTH_LONG);
				}
			} else if (message.arg1 == 0) {
				ToastUtil.show(RealNameAuthenActivity.this,
						getString(R.string.timeout), Toast.LENGTH_LONG);
			} else if (message.arg1 == -1) {
				ToastUtil.show(RealNameAuthenActivity.this,
						getString(R.string.http_exception), Toast.LENGTH_LONG);
			}
		}

		/**
		 * onPreExecute runs on the UI thread before doInBackground, so progressDialog is set by
		 * the time onPostExecute reads it.
		 */
		protected final void onPreExecute() {
			super.onPreExecute();
			progressDialog = DialogFactory.createLoadingDialog(RealNameAuthenActivity.this, "实名认证中，请稍候...");
			progressDialog.show();
		}
	}

	/**
	 * Page end and session pause here pair with the start and resume calls in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("RealNameAuthenActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RealNameAuthenActivity");
		MobclickAgent.onResume(this);
	}
}
