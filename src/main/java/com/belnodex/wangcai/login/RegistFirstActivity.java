/*
 * First step of sign-up: it collects a phone number, a username and an SMS code, asks the server
 * to send the code, and has the server check all three before handing them to
 * RegistSecondActivity. onClick validates the input on the UI thread and then starts one of two
 * AsyncTasks. Each task shows a loading dialog in onPreExecute, makes the HTTP call in
 * doInBackground, and in onPostExecute dismisses the dialog and branches on Message.arg1 and the
 * JSON status field. The fields phone, code and username are written by onClick and read by
 * RegistNextTask, so they must be set before execute is called.
 */
package com.belnodex.wangcai.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppUtils;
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

public class RegistFirstActivity extends BaseActivity implements
		View.OnClickListener {
	private Button getCodeButton;
	private EditText phoneEdit, usernameEdit, codeEdit;
	private TextView titleView;
	/**
	 * These hold the values captured at the latest tap; RegistNextTask reads these fields rather
	 * than the EditTexts.
	 */
	private String phone, code, username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.attachActivity(this);
		setContentView(R.layout.activity_regist1);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		findViewById(R.id.iv_cancel).setOnClickListener(this);
		getCodeButton = (Button) findViewById(R.id.btn_get_code);
		getCodeButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.regist_title));
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		codeEdit = (EditText) findViewById(R.id.et_code);
		usernameEdit = (EditText) findViewById(R.id.et_username);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_get_code:
			// Only the phone is checked here. An empty value, or one that AppUtils.isMobileNumber
			// rejects, shows a toast and makes no network call.
			phone = phoneEdit.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.show(this, getString(R.string.regist_phone_hint), Toast.LENGTH_SHORT);
				return;
			}
			if (!AppUtils.isMobileNumber(phone)) {
				ToastUtil.show(this, getString(R.string.regist_phone_hint2), Toast.LENGTH_SHORT);
				return;
			}
			// The phone is handed to the task as a parameter rather than read from the field
			// inside it.
			new SendCodeTask().execute(phone);
			break;
		case R.id.iv_cancel:
			// This clears only the phone box; the username and code stay as typed.
			phoneEdit.setText("");
			break;
		case R.id.btn_submit:
			// Submit re-reads and re-validates the phone even after a code was sent, because the
			// box may have been edited since. The checks run in the order phone, format, username,
			// code and stop at the first failure, so only one toast appears.
			phone = phoneEdit.getText().toString();
			username = usernameEdit.getText().toString();
			code = codeEdit.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.show(this, getString(R.string.regist_phone_hint), Toast.LENGTH_SHORT);
				return;
			}
			if (!AppUtils.isMobileNumber(phone)) {
				ToastUtil.show(this, getString(R.string.regist_phone_hint2), Toast.LENGTH_SHORT);
				return;
			}
			if (TextUtils.isEmpty(username)) {
				ToastUtil.show(this, getString(R.string.regist_username_hint), Toast.LENGTH_LONG);
				return;
			}
			if (TextUtils.isEmpty(code)) {
				ToastUtil.show(this, getString(R.string.regist_verifcode_hint), Toast.LENGTH_LONG);
				return;
			}
			// No parameters are passed; the task reads phone, username and code from the fields
			// assigned just above.
			new RegistNextTask().execute();
			break;
		}
	}

	/* 发送验证码 */
	private final class SendCodeTask extends
			AsyncTask<String, Integer, Message> {
		/**
		 * The dialog is created in onPreExecute, which runs first on the UI thread, so it is
		 * non-null when onPostExecute dismisses it.
		 */
		Dialog progressDialog;

		@Override
		protected Message doInBackground(String... params) {
			String phone = params[0];
			// The number is stored as the login name before the request, so it is kept even if
			// sending fails.
			AppPrefs.setLoginName(getApplication(), phone);
			// The number is appended as a path segment, giving baseUrl + "/user/sendcode/" +
			// phone.
			String url = AppConfig.baseUrl + "/user/sendcode/" + phone;
			return HttpUtil.request(MainApplication.getInstance()
					.getHttpClient(), url, "");
		}

		@Override
		protected void onPostExecute(Message result) {
			super.onPostExecute(result);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// A null Message shows nothing at all. Otherwise arg1 picks the branch: 1 parses the
			// body, 0 shows the timeout toast, and any other value shows the generic HTTP-error
			// toast.
			if (result != null) {
				if (result.arg1 == 1) {
					try {
						JSONObject jo = new JSONObject(result.obj.toString());
						// A body without a status key is ignored silently. Status "0" is success,
						// and any other status toasts the server's message field.
						if (jo.has("status")) {
							if (TextUtils.equals(jo.getString("status"), "0")) {
								EventTracker.onEvent("register_get_code");
								ToastUtil.show(RegistFirstActivity.this, "验证码已发送，请注意查收",
										Toast.LENGTH_LONG);
								// The countdown on the get-code button starts only after the
								// server returned status "0".
								AppUtils.startCountdown(RegistFirstActivity.this, getCodeButton);
							} else {
								ToastUtil.show(RegistFirstActivity.this, jo.getString("message"),
										Toast.LENGTH_SHORT);
							}
						}
					} catch (JSONException e) {
						// This catches a malformed body, and also a missing message key in the
						// failure branch, since getString throws when the key is absent.
						ToastUtil.show(RegistFirstActivity.this,
								getString(R.string.http_exception),
								Toast.LENGTH_SHORT);
					}
				} else if (result.arg1 == 0) {
					ToastUtil.show(RegistFirstActivity.this,
							getString(R.string.timeout), Toast.LENGTH_SHORT);
				} else {
					ToastUtil.show(RegistFirstActivity.this,
							getString(R.string.http_exception),
							Toast.LENGTH_SHORT);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = DialogFactory.createLoadingDialog(RegistFirstActivity.this, "发送验证码中...");
			progressDialog.show();
		}
	}

	private final class RegistNextTask extends AsyncTask<Object, Integer, Message> {
		Dialog progressDialog;

		@Override
		protected final Message doInBackground(Object... params) {
			// The server's status for these three values decides whether the user may move on to
			// the password step.
			Map<String, String> registParams = new HashMap<String, String>();
			registParams.put("username", username);
			registParams.put("phone", phone);
			registParams.put("code", code);
			String registNextUrl = AppConfig.baseUrl + "/mobile/regist_next";
			String cookie = "";
			return HttpUtil.request(MainApplication.getInstance().getHttpClient(), registNextUrl, registParams, cookie);
		}

		@Override
		protected final void onPostExecute(Message result) {
			super.onPostExecute(result);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null) {
				if (result.arg1 == 1) {
					try {
						JSONObject jo = new JSONObject(result.obj.toString());
						// On status "0", phone, username and code are forwarded under the regist_*
						// keys that RegistSecondActivity reads. This screen then finishes, so it
						// is not on the back stack below the second step.
						if (TextUtils.equals(jo.getString("status"), "0")) {
							Intent intent = new Intent(RegistFirstActivity.this,
									RegistSecondActivity.class);
							intent.putExtra("regist_phone", phone);
							intent.putExtra("regist_name", username);
							intent.putExtra("regist_code", code);
							startActivity(intent);
							finish();
						} else if (TextUtils.equals(jo.getString("status"), "1")) {
							ToastUtil.show(RegistFirstActivity.this, jo.getString("message"), Toast.LENGTH_LONG);
						} else {
							ToastUtil.show(RegistFirstActivity.this, jo.getString("message"), Toast.LENGTH_LONG);
						}
					} catch (JSONException e) {
						ToastUtil.show(RegistFirstActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
					}
				}else if(result.arg1 == 0) {
					ToastUtil.show(RegistFirstActivity.this, getString(R.string.timeout), Toast.LENGTH_SHORT);
				}else {
					ToastUtil.show(RegistFirstActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
				}
			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			progressDialog = DialogFactory.createLoadingDialog(RegistFirstActivity.this, "验证中...");
			progressDialog.show();
		}
	}
}
