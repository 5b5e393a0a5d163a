/*
 * Runs a two-step card recharge: first request an SMS verification code, then submit the payment
 * with that code. The name, ID and card details arrive as intent extras and are shown masked and
 * read-only; the user types the amount and phone. A successful code request stores the server's
 * order number in orderNo, which the recharge request sends back. Both tasks build a JSON body and
 * send it encrypted as "data", plus "sign", an uppercased encoding of the plain JSON with a fixed
 * suffix. They post it with the stored user token and read the returned Message on the UI thread.
 */
package com.belnodex.wangcai;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.ui.activity.RechargeSuccessActivity2;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.util.HttpUtil;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.PasswordEncoder;
import unnamed.AmountInputWatcher;
import unnamed.EventTracker;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.widgets.DialogFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class BankRechargeActivity extends BaseActivity implements View.OnClickListener {
	private EditText amountInput;
	TextView amountUnitView;
	private TextView issuingBankView;
	private EditText cardNumberInput;
	private EditText phoneInput;
	private EditText verificationCodeInput;
	private EditText userNameInput;
	private EditText idNumberInput;
	private ImageView agreementCheckBox;
	Button verificationCodeButton;
	/**
	 * amount, phone and verifyCode are read again from the inputs on every click. The background
	 * tasks read these fields, so they send the values captured at the last click.
	 */
	private String amount;
	private String phone;
	private String verifyCode;
	private String bankName;
	private String bankCardNumber;
	private String realName;
	private String idCardNumber;
	/**
	 * Set only from the "data" field of a successful getPayCode reply. doPay sends whatever it
	 * holds, which is null if no code request has succeeded yet.
	 */
	private String orderNo;
	private TextView titleView;

	Timer timer;
	/**
	 * Reset to 60 each time a code is sent. The visible countdown on the button is driven by
	 * AppUtils.startCountdown.
	 */
	int countdownSeconds = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_recharge2);
		MainApplication.addActivity(this);
		Intent intent = getIntent();
		realName = intent.getStringExtra("bank_realname");
		idCardNumber = intent.getStringExtra("bank_card_id");
		bankName = intent.getStringExtra("bank");
		// bankCardNumber is filled from the "bank_code" extra and sent as cardNo. The starting
		// screen must therefore put the card number under that key.
		bankCardNumber = intent.getStringExtra("bank_code");

		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		findViewById(R.id.iv_bank_desc).setOnClickListener(this);
		findViewById(R.id.tv_agreement2).setOnClickListener(this);
		findViewById(R.id.iv_bank_desc).setOnClickListener(this);

		verificationCodeButton = (Button) findViewById(R.id.btn_verification_code);
		verificationCodeButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.bank_recharge_title));

		amountInput = (EditText) findViewById(R.id.et_bank_recharge_amount_desc);
		amountUnitView = (TextView) findViewById(R.id.tv_bank_recharge_amount_unit);
		amountInput.addTextChangedListener(new AmountInputWatcher(amountInput));

		issuingBankView = (TextView) findViewById(R.id.tv_issuing_bank_desc);
		issuingBankView.setText(bankName);

		cardNumberInput = (EditText) findViewById(R.id.et_card_number);
		if (!TextUtils.isEmpty(bankCardNumber))
			cardNumberInput.setText(AppUtils.maskText(bankCardNumber));
		// The card, name and ID fields are display only. setFocusable(false) stops edits to the
		// masked text, which is never read back; requests use the unmasked fields.
		cardNumberInput.setFocusable(false);

		phoneInput = (EditText) findViewById(R.id.et_phone_number);

		verificationCodeInput = (EditText) findViewById(R.id.et_verification_code);

		userNameInput = (EditText) findViewById(R.id.et_bank_user_name_desc);
		if (!TextUtils.isEmpty(realName)) {
			// Mask all but the last character of the name
			int maskLength = realName.length() - 1;
			// For a three-character name, maskLength is 2, so the result is "**" plus the last
			// character. A one-character name gets no asterisks.
			StringBuffer maskedName = new StringBuffer();
			for (int i = 0; i < maskLength; i++) {
				maskedName.append("*");
			}
			maskedName.append(realName.substring(maskLength));
			userNameInput.setText(maskedName.toString());
		}
		userNameInput.setFocusable(false);

		idNumberInput = (EditText) findViewById(R.id.et_bank_id_number_desc);
		if (!TextUtils.isEmpty(idCardNumber))
			idNumberInput.setText(AppUtils.maskText(idCardNumber));
		idNumberInput.setFocusable(false);

		agreementCheckBox = (ImageView) findViewById(R.id.iv_agreement);
		// The ImageView's selected state serves as the checkbox value. It starts accepted, onClick
		// toggles it, and submit checks it.
		agreementCheckBox.setSelected(true);
		agreementCheckBox.setOnClickListener(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Submit checks the fields in order and stops at the first failure with a toast: amount,
		// phone present, phone format, code, bank name, card, agreement. Nothing here requires a
		// prior code request; orderNo is whatever the last successful code request stored.
		case R.id.btn_submit:
			phone = phoneInput.getText().toString();
			verifyCode = verificationCodeInput.getText().toString();
			amount = amountInput.getText().toString();

			if (TextUtils.isEmpty(amount)) {
				ToastUtil.show(BankRechargeActivity.this,
						getString(R.string.enter_amount), Toast.LENGTH_LONG);
				return;
			} else if (TextUtils.isEmpty(phone)) {
				ToastUtil
						.show(BankRechargeActivity.this, getString(R.string.enter_phonenumber),
								Toast.LENGTH_LONG);
				return;
			} else if (!AppUtils.isMobileNumber(phone)) {
				ToastUtil
						.show(BankRechargeActivity.this, getString(R.string.enter_right_format_phonenumber),
								Toast.LENGTH_LONG);
				return;
			} else if (TextUtils.isEmpty(verifyCode)) {
				ToastUtil
						.show(BankRechargeActivity.this, getString(R.string.prompt_code_null),
								Toast.LENGTH_LONG);
				return;
			} else if (TextUtils.isEmpty(bankName)) {
				ToastUtil.show(BankRechargeActivity.this, getString(R.string.enter_bankname),
						Toast.LENGTH_LONG);
				return;
			} else if (TextUtils.isEmpty(bankCardNumber)) {
				ToastUtil.show(BankRechargeActivity.this, getString(R.string.enter_bankcard),
						Toast.LENGTH_LONG);
				return;
			} else if (!agreementCheckBox.isSelected()) {
				ToastUtil.show(BankRechargeActivity.this, getString(R.string.agree_deal_hint),
						Toast.LENGTH_LONG);
				return;
			}
			(new RechargeTask()).execute();
			break;

		// The code request checks fewer fields than submit. It also rejects amounts that start
		// with "0" (for example "0.5" or "05"), a check the submit path does not make.
		case R.id.btn_verification_code:
			phone = phoneInput.getText().toString();
			amount = amountInput.getText().toString();
			if (TextUtils.isEmpty(amount)) {
				ToastUtil.show(BankRechargeActivity.this,
						getString(R.string.enter_amount), Toast.LENGTH_LONG);
				return;
			}else if (amount.startsWith("0")) {
    			ToastUtil.show(BankRechargeActivity.this,
    					getString(R.string.enter_right_format_amount), Toast.LENGTH_LONG);
    			return;
    		} else if (TextUtils.isEmpty(bankCardNumber)) {
				ToastUtil.show(BankRechargeActivity.this, getString(R.string.enter_bankcard),
						Toast.LENGTH_LONG);
				return;
			} else if (TextUtils.isEmpty(phone)) {
				ToastUtil
						.show(BankRechargeActivity.this, getString(R.string.enter_phonenumber),
								Toast.LENGTH_LONG);
				return;
			} else if (!AppUtils.isMobileNumber(phone)) {
				ToastUtil
						.show(BankRechargeActivity.this, getString(R.string.enter_right_format_phonenumber),
								Toast.LENGTH_LONG);
				return;
			}
			(new VerificationCodeTask()).execute();
			break;
		case R.id.iv_agreement:
			agreementCheckBox.setSelected(!agreementCheckBox.isSelected());
			break;
		case R.id.iv_bank_desc:
			AppUtils.openH5Page(this, "银行及限额",
					"http://pages.example/page/limit/limit.html");
			break;
		case R.id.tv_agreement2:
			AppUtils.openH5Page(this, "快捷支付协议",
					"http://pages.example/page/protocol/protocol.html");
			break;
		case R.id.btn_back:
			finish();
			break;
        default:
            break;
		}
	}

	/**
	 * A raw AsyncTask, so params and result are plain Objects. requestCode's Message is cast back
	 * in onPostExecute, which runs on the UI thread.
	 */
	private final class VerificationCodeTask extends
			AsyncTask {
		Dialog progressDialog;

		protected final void onPreExecute() {
			super.onPreExecute();
			progressDialog = DialogFactory.createLoadingDialog(
					BankRechargeActivity.this, "发送验证码中...");
			progressDialog.show();
		}
		 @Override
		protected final Object doInBackground(Object[] params) {

			return requestCode();
		}

		@Override
		protected final void onPostExecute(Object msg) {
			Message message = (Message) msg;
			super.onPostExecute(message);

			// The dialog is dismissed before any branching, so every outcome closes it, including
			// a null message.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// requestCode returns null when building the JSON throws. A null message leaves the
			// screen with no toast at all.
			if (message != null) {
				int success = 0;

				// arg1 == 1 is treated as a reply body in obj, and arg1 == 0 shows the timeout
				// text. Any other arg1, or a body that fails JSON parsing, falls through to the
				// http_exception toast.
				if (message.arg1 == 1) {
					try {
						JSONObject object = new JSONObject(
								message.obj.toString());

						// Only status "0" counts as success. A body with no "status" key returns
						// silently with no toast.
						if (object.has("status")) {
							success = object.getString("status").equals(
									"0") ? 1 : 0;

							if (success == 1) {
								EventTracker.onEvent("recharge_get_code");
								ToastUtil
										.show(BankRechargeActivity.this, "验证码已发送，请注意查收",
												Toast.LENGTH_LONG);

								countdownSeconds = 60;
								AppUtils.startCountdown(BankRechargeActivity.this, verificationCodeButton);
								// Making the button unclickable blocks repeat code requests while
								// the countdown runs.
								verificationCodeButton.setClickable(false);

								// The order number in "data" is kept for doRecharge, which must
								// send it back with the code.
								orderNo = object.getString("data");
							} else {
								ToastUtil.show(BankRechargeActivity.this,
										object.getString("message"),
										Toast.LENGTH_SHORT);
							}
						}
						// Every parsed reply returns here. Only a JSONException reaches the
						// generic error toast below.
						return;
					} catch (JSONException e) {
					}

				} else if (message.arg1 == 0) {
					ToastUtil.show(BankRechargeActivity.this, getString(R.string.timeout),
							Toast.LENGTH_SHORT);
					return;
				}
				ToastUtil.show(BankRechargeActivity.this,
						getString(R.string.http_exception),
						Toast.LENGTH_SHORT);
			}
		}

		private Message requestCode() {
			String encryptedData = null;
			Message msg = null;

			try {
				JSONObject requestJson = new JSONObject();
				requestJson.put("amount", amount);
				requestJson.put("busiId", 2);
				requestJson.put("cardNo", bankCardNumber);
				requestJson.put("icNo", idCardNumber);
				requestJson.put("realName", realName);
				requestJson.put("type", "r");
				requestJson.put("userPhone", phone);

				// "data" carries the encrypted JSON, and the sign is computed over the same plain
				// JSON text with the suffix appended. Both values must come from the same request
				// object, or they will not match.
				encryptedData = AppUtils.encryptText(requestJson.toString());
				String sign = PasswordEncoder.encode(requestJson.toString() + "SIGN_SALT_PLACEHOLDER");
				Map<String, String> para = new HashMap<String, String>();
				para.put("data", encryptedData);
				para.put("sign", sign.toUpperCase());
				String url = AppConfig.BASE_URL + "/mobile/getPayCode";

				// Runs on the background thread. The shared HTTP client and the stored user token
				// go to HttpUtil.post, and its Message becomes the task result.
				msg = HttpUtil
						.post(MainApplication.getInstance().getHttpClient(), url, para,
								AppPrefs
										.getUserToken(BankRechargeActivity.this
												.getApplication()));
			} catch (JSONException e) {
			}

			return msg;
		}
	}

	/**
	 * Follows the same request and response pattern as VerificationCodeTask. It posts to doPay
	 * with orderNo and verifyCode, and on success it leaves this screen.
	 */
	private final class RechargeTask extends AsyncTask {
		Dialog progressDialog;

		protected final void onPreExecute() {
			super.onPreExecute();
			progressDialog = DialogFactory.createLoadingDialog(
					BankRechargeActivity.this, "充值办理中，请稍等");
			progressDialog.show();
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			return doRecharge();
		}

		@Override
		protected final void onPostExecute(Object msg) {
			Message message = (Message) msg;
			super.onPostExecute(message);

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (message != null) {
				int success = 0;

				if (message.arg1 == 1) {
					try {
						JSONObject object = new JSONObject(
								message.obj.toString());

						if (object.has("status")) {
							success = object.getString("status").equals(
									"0") ? 1 : 0;

							// On success it records a tracker event and a MobclickAgent event
							// carrying the amount string. It then opens the success screen and
							// finishes, so pressing back does not return to this form.
							if (success == 1) {
								EventTracker.onEvent("recharge_success");
								HashMap<String,String> map = new HashMap<String,String>();
								map.put("充值成功的总金额", amount);
								MobclickAgent.onEvent(MainApplication.getInstance().getApplicationContext(), "recharge_amount", map);

								Intent intent = new Intent(BankRechargeActivity.this,
										RechargeSuccessActivity2.class);
								startActivity(intent);
								finish();
							} else {
								// A non-"0" status records a failure event and shows the server's
								// "message" text.
								EventTracker.onEvent("recharge_failure");
								ToastUtil.show(BankRechargeActivity.this,
										object.getString("message"),
										Toast.LENGTH_SHORT);
							}
						}
						return;
					} catch (JSONException e) {
					}

				} else if (message.arg1 == 0) {
					ToastUtil.show(BankRechargeActivity.this, getString(R.string.timeout),
							Toast.LENGTH_SHORT);
					return;
				}
				ToastUtil.show(BankRechargeActivity.this,
						getString(R.string.http_exception),
						Toast.LENGTH_SHORT);
			}
		}

		private Message doRecharge() {
			String encryptedData = null;
			Message msg = null;

			try {
				JSONObject requestJson = new JSONObject();
				// Sends the same fields as the code request plus orderNo and verifyCode, but no
				// "type" field.
				requestJson.put("amount", amount);
				requestJson.put("busiId", 2);
				requestJson.put("cardNo", bankCardNumber);
				requestJson.put("icNo", idCardNumber);
				requestJson.put("orderNo", orderNo);
				requestJson.put("realName", realName);
				requestJson.put("userPhone", phone);
				requestJson.put("verifyCode", verifyCode);

				encryptedData = AppUtils.encryptText(requestJson.toString());
				String sign = PasswordEncoder.encode(requestJson.toString() + "SIGN_SALT_PLACEHOLDER");
				Map<String, String> para = new HashMap<String, String>();
				para.put("data", encryptedData);
				para.put("sign", sign.toUpperCase());
				String url = AppConfig.BASE_URL + "/mobile/doPay";

				msg = HttpUtil
						.post(MainApplication.getInstance().getHttpClient(), url, para,
								AppPrefs
										.getUserToken(BankRechargeActivity.this
												.getApplication()));
			} catch (JSONException e) {
			}

			return msg;
		}
	}
}
