/*
 * Resets the password for the phone number passed in as the user_phone extra: the user requests an
 * SMS code, enters it with a new password, and both are posted to the reset endpoint. onClick
 * routes the taps, while SendResetCodeTask and ResetPasswordTask make the HTTP calls off the UI
 * thread and report back in onPostExecute. The phone stays fixed for the screen's lifetime, while
 * verifyCode and newPassword are captured on each submit and read by ResetPasswordTask's
 * background thread. On a "0" status, the code request starts the button countdown and the reset
 * closes the screen.
 */
package com.belnodex.wangcai.login;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.util.HttpUtil;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.PasswordEncoder;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.common.widgets.DialogFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置新密码
 */
public class SetNewPwdActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText verifyCodeEdit;
	private EditText pwdEdit;
	Button getCodeButton;
	private Button submitButton;
	private String phone;
	private boolean pwdVisible;
	private TextView titleView;
	private ImageView seeImage;
	Timer timer;
	int countdown = 60;

	/**
	 * These are the trimmed values from the last submit tap; ResetPasswordTask reads them instead
	 * of the input boxes.
	 */
	private String verifyCode, newPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_new_pwd);
		// Neither task reads a phone from the UI; both use this extra, which is null if the caller
		// did not supply it.
		phone = getIntent().getStringExtra("user_phone");
		findViewById(R.id.btn_back).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.set_newpwd_title));
		seeImage = (ImageView) findViewById(R.id.iv_see_password);
		seeImage.setOnClickListener(this);
		pwdEdit = (EditText) findViewById(R.id.et_pwd);
		getCodeButton = (Button) findViewById(R.id.btn_getcode);
		getCodeButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		verifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);
		MainApplication.attachActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.iv_see_password:
			// Toggling is ignored while the password box is empty. seeImage's selected state
			// always mirrors pwdVisible.
			if (!TextUtils.isEmpty(pwdEdit.getText().toString())) {
				if (pwdVisible) {
					pwdVisible = false;
					seeImage.setSelected(false);
					pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} else {
					pwdVisible = true;
					seeImage.setSelected(true);
					pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
			}
			break;

		case R.id.btn_submit:
			// 重置密码
			verifyCode = verifyCodeEdit.getText().toString().trim();
			// Both inputs are trimmed, so a password made only of spaces counts as empty, and
			// leading or trailing spaces are never sent. No length rule is applied here, unlike in
			// RegistSecondActivity.
			newPassword = pwdEdit.getText().toString().trim();
			if (TextUtils.isEmpty(verifyCode)) {
				ToastUtil.show(SetNewPwdActivity.this, getString(R.string.set_newpwd_verify_code_hint), Toast.LENGTH_LONG);
				return;
			}
			if (TextUtils.isEmpty(newPassword)) {
				ToastUtil.show(SetNewPwdActivity.this, getString(R.string.set_newpwd_pwd_hint), Toast.LENGTH_LONG);
				return;
			}
			new ResetPasswordTask().execute();
			break;
		case R.id.btn_getcode:
			// 发送忘记密码验证码
			new SendResetCodeTask().execute();
			break;
		default:
			break;
		}
	}

	/**
	 * 重置密码
	 */
	private final class ResetPasswordTask extends
			AsyncTask<Object, Integer, Message> {
		Dialog progressDialog;

		@Override
		protected Message doInBackground(Object... params) {
			Map<String, String> resetPasswordParams = new HashMap<String, String>();
			resetPasswordParams.put("phone", phone);
			resetPasswordParams.put("phonecode", verifyCode);
			// The code is sent under the key phonecode, and the password is encoded with
			// PasswordEncoder, as registration does.
			resetPasswordParams.put("password", PasswordEncoder.encode(newPassword));
			// The whole endpoint comes from AppConfig.resetPasswordUrl; nothing is appended to it.
			String resetUrl = AppConfig.resetPasswordUrl;
			String cookie = "";
			return HttpUtil.request(MainApplication.getInstance().getHttpClient(), resetUrl, resetPasswordParams, cookie);
		}

		@Override
		protected void onPostExecute(Message result) {
			super.onPostExecute(result);
			// The dialog is closed before result is inspected, so it goes away whatever the
			// outcome.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// Only arg1 == 1 is acted on; other values, and status values other than "0" and "1",
			// show nothing.
			if (result.arg1 == 1) {
				try {
					JSONObject jo = new JSONObject(result.obj.toString());
					String status = jo.getString("status");
					// The message key is read before status is checked, so a body without it goes
					// to the catch even when status is "0".
					String message = jo.getString("message");
					if (TextUtils.equals(status, "0")) {
						ToastUtil.show(SetNewPwdActivity.this, getString(R.string.set_newpwd_success), Toast.LENGTH_LONG);
						finish();
					} else if (TextUtils.equals(status, "1")) {
						ToastUtil.show(SetNewPwdActivity.this, message, Toast.LENGTH_LONG);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(SetNewPwdActivity.this, getString(R.string.data_exception), Toast.LENGTH_LONG);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = DialogFactory.createLoadingDialog(SetNewPwdActivity.this, "密码设置中，请稍候...");
			progressDialog.show();
		}
	}

	private final class SendResetCodeTask extends
			AsyncTask<Object, Integer, Message> {
		@Override
		protected Message doInBackground(Object... params) {
			Map<String, String> resetCodeParams = new HashMap<String, String>();
			resetCodeParams.put("phone", phone);
			// The phone goes into the URL path as sendResetCodeUrl + "/" + phone, and null is
			// passed as the request body.
			String resetCodeUrl = AppConfig.sendResetCodeUrl + "/" + phone;
			String cookie = "";
			return HttpUtil.request(MainApplication.getInstance().getHttpClient(), resetCodeUrl, null, cookie);
		}

		@Override
		protected void onPostExecute(Message result) {
			super.onPostExecute(result);
			if (result.arg1 == 1) {
				try {
					JSONObject jo = new JSONObject(result.obj.toString());
					String status = jo.getString("status");
					String message = jo.getString("message");
					if (TextUtils.equals(status, "0")) {
						ToastUtil.show(SetNewPwdActivity.this, "验证码已发送，请注意查收", Toast.LENGTH_LONG);
						countdown = 60;
						AppUtils.startCountdown(SetNewPwdActivity.this, getCodeButton);
						// Once the countdown starts, the button is also set unclickable, a step
						// RegistFirstActivity does not take after its own countdown.
						getCodeButton.setClickable(false);
					} else if (TextUtils.equals(status, "1")) {
						ToastUtil.show(SetNewPwdActivity.this, message, Toast.LENGTH_LONG);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(SetNewPwdActivity.this, getString(R.string.data_exception), Toast.LENGTH_LONG);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
