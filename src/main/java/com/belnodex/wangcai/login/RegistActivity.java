/*
 * Registers a new account from a username, phone number, password, SMS code and an agreement
 * toggle. The get-code button validates the phone and starts SendCodeTask, which saves the number
 * in AppPrefs, requests a code for it and, on success, starts the button countdown. The register
 * button validates the inputs and starts RegisterTask, which posts the fields with the password
 * encoded and finishes the screen on status "0". Both tasks read values that onClick copies from
 * the inputs into fields just before calling execute. Page views and time on screen are reported
 * to analytics in onResume and onPause.
 */
package com.belnodex.wangcai.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.ShwoWebProtocolActivity;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;
import unnamed.EventTracker;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.util.HttpUtil;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.PasswordEncoder;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.widgets.DialogFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Reset to 60 after each successful code send.
	 */
	int countdown = 60;
	private EditText checkCodeEdit;
	private EditText passwordEdit;
	private EditText usernameEdit;
	Button getCodeButton;
	private EditText phoneEdit;
	private TextView agreeText;
	/**
	 * Snapshots of the inputs taken in onClick; RegisterTask reads them on its background thread,
	 * so they must be set before execute.
	 */
	private String username, password, phone, checkCode;
	Timer timer;
	/**
	 * false means the next tap on the eye button will reveal the password.
	 */
	private boolean passwordVisible = false;
	private Button seePasswordButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		MainApplication.addActivity(this);
		findViewById(R.id.btn_regist).setOnClickListener(this);
		checkCodeEdit = (EditText) findViewById(R.id.et_checkcode);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		usernameEdit = (EditText) findViewById(R.id.et_username);
		phoneEdit = (EditText) findViewById(R.id.et_phonenumber);
		getCodeButton = (Button) findViewById(R.id.btn_getcode_re);
		findViewById(R.id.textView1).setOnClickListener(this);
		getCodeButton.setOnClickListener(this);

		seePasswordButton = (Button) findViewById(R.id.btn_see_password);
		seePasswordButton.setOnClickListener(this);
		agreeText = (TextView)findViewById(R.id.rb_agree);
		agreeText.setOnClickListener(this);
		// The agreement is a selectable TextView, not a checkbox; it starts selected, each tap
		// flips it, and the register check reads isSelected.
		agreeText.setSelected(true);
		LinearLayout titleBar = (LinearLayout) findViewById(R.id.titelbar_regist);
		titleBar.findViewById(R.id.btn_back).setOnClickListener(this);
		TextView titleView = (TextView) titleBar.findViewById(R.id.tv_title);
		titleView.setText("注册");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();

		} else if (v.getId() == R.id.rb_agree) {
			agreeText.setSelected(!agreeText.isSelected());
		} else if (v.getId() == R.id.btn_regist) {
			password = passwordEdit.getText().toString().trim();
			username = usernameEdit.getText().toString().trim();
			checkCode = checkCodeEdit.getText().toString().trim();
			phone = phoneEdit.getText().toString().trim();
			// The checks run in this order: password empty, password shorter than 6, username,
			// code, agreement. The first failure shows a toast and nothing is sent, so for example
			// "12345" is rejected for length. The phone is read again but not validated here, so
			// it may differ from the number the code was sent to.
			if (TextUtils.isEmpty(password)) {
				ToastUtil.show(this, "请输入密码",
						Toast.LENGTH_SHORT);
			}else if(password.length()<6){
				ToastUtil.show(this, "密码长度最小为6",
						Toast.LENGTH_SHORT);
			}  else if (TextUtils.isEmpty(username)) {
				ToastUtil.show(this, "请输入用户名",
						Toast.LENGTH_SHORT);
			} else if (TextUtils.isEmpty(checkCode)) {
				ToastUtil.show(this, "请输入验证码",
						Toast.LENGTH_SHORT);
			} else if (!agreeText.isSelected()) {
				ToastUtil.show(this, "请同意协议",
						Toast.LENGTH_SHORT);
			} else {
				new RegisterTask().execute(new String[0]);
			}
		} else if (v.getId() == R.id.btn_getcode_re) {
			phone = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.show(this, "请输入手机号",
						Toast.LENGTH_SHORT);
			} else if (!AppUtils.isMobileNumber(phone)) {
				ToastUtil.show(this, "请输入正确的手机号",
						Toast.LENGTH_SHORT);
			} else {
				// The phone is passed as the task's only argument rather than read from the field.
				new SendCodeTask().execute(new String[]{phone});
			}
		} else if (v.getId() == R.id.textView1) {
			// Opens the registration agreement page in ShwoWebProtocolActivity, which gets its
			// address and title through the "url" and "titleName" extras.
			Intent i = new Intent(this, ShwoWebProtocolActivity.class);
			i.putExtra("url", "http://ued.example/app/page/protocol/reg_protocol.html");
			i.putExtra("titleName", "注册协议");
			startActivity(i);
		} else if (v.getId() == R.id.btn_see_password) {
			EventTracker.onEvent("register_show_pwd");
			// When the password is visible, the masked transformation and the kejian icon are
			// restored. Otherwise HideReturnsTransformationMethod shows plain text and the icon
			// becomes kejian1.
			if (passwordVisible) {
				seePasswordButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.kejian), null, null, null);
				passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				seePasswordButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.kejian1), null, null, null);
				passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			passwordVisible = !passwordVisible;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RegistActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegistActivity"); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}

	/**
	 * Runs without a loading dialog; the result is handled entirely in onPostExecute.
	 */
	final class RegisterTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... param) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("username", username);
			params.put("phone", phone);
			params.put("password", PasswordEncoder.encode(password));
			params.put("code", checkCode);
			// Only one password field exists, so the same encoded value is sent as both password
			// and confirmation.
			params.put("confirmpassword", PasswordEncoder.encode(password));
			params.put("source", "Android");
			String apiUrl = AppConfig.BASE_URL
					+ "/mobile/regist";

			return HttpUtil
					.requestWithParams(MainApplication.getInstance().getHttpClient(), apiUrl, params, "");
		}

		@Override
		protected void onPostExecute(Object result) {
			Message msg = (Message) result;
			super.onPostExecute(msg);

			// A null result is ignored and shows nothing.
			if (null != msg) {

				// arg1 == 1 is parsed as JSON and 0 is shown as a timeout. Any other value, and
				// any JSON parse failure that falls out of the empty catch, reaches the generic
				// http_exception toast at the end.
				if (msg.arg1 == 1) {

					try {
						JSONObject jobj = new JSONObject(msg.obj.toString());
						String statuscode = jobj.getString("status");
						if (TextUtils.equals(statuscode, "0")) {

							EventTracker.onEvent("register_success");

							RegistActivity.this.finish();

						} else if (jobj.getInt("status") == -200) {
							EventTracker.onEvent("register_failure");
							// When the maintenance reply has no "message", a fixed maintenance
							// notice is shown in a dialog instead.
							String msgMaintainServer = jobj.has("message") ? jobj.getString("message") : "系统维护中，请等待";
							AppUtils.showMessageDialog(RegistActivity.this, msgMaintainServer);
						} else {

							EventTracker.onEvent("register_failure");

							ToastUtil.show(RegistActivity.this,
									jobj.getString("message"),
									Toast.LENGTH_SHORT);

						}
						// Returning here keeps a parsed reply from also showing the generic error
						// toast below.
						return;

					} catch (JSONException e) {

					}

				} else if (msg.arg1 == 0) {

					ToastUtil.show(RegistActivity.this,
							RegistActivity.this.getString(R.string.timeout),
							Toast.LENGTH_SHORT);
					return;
				}
				ToastUtil.show(RegistActivity.this,
						RegistActivity.this.getString(R.string.http_exception),
						Toast.LENGTH_SHORT);

			}
		}
	}

	final class SendCodeTask extends AsyncTask {

		Dialog progressDialog;

		@Override
		protected Object doInBackground(Object... params) {

			// execute received a String[] as its varargs array, so params is a String[] at runtime
			// and this cast holds.
			String phone = ((String[]) params)[0];
			// The number is stored before the request, whatever its result; LoginActivity uses it
			// to prefill the username when no login name is saved.
			AppPrefs.setRegistNumber(RegistActivity.this.getApplication(), phone);

			// The phone goes into the URL path, and the request carries no other parameters.
			String apiUrl = AppConfig.BASE_URL+"/user/sendcode/" + phone;

			return HttpUtil.request(MainApplication.getInstance().getHttpClient(), apiUrl, "");

		}

		@Override
		protected void onPostExecute(Object result) {
			Message msg = (Message) result;
			super.onPostExecute(msg);

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (null != msg) {

				if (msg.arg1 == 1) {

					try {
						JSONObject jobj = new JSONObject(msg.obj.toString());

						// A reply without "status" shows no message and still returns, so no error
						// toast appears either.
						if (jobj.has("status")) {
							if (TextUtils
									.equals(jobj.getString("status"), "0")) {// 验证码发送成功

								EventTracker.onEvent("register_get_code");

								ToastUtil.show(RegistActivity.this,
										"验证码已发送，请注意查收",
										Toast.LENGTH_LONG);

								countdown = 60;
								AppUtils.startCountdown(RegistActivity.this, getCodeButton);
								// The button stops responding to taps once the countdown starts,
								// so repeated taps cannot request another code during the
								// countdown.
								getCodeButton.setClickable(false);

							} else {

								ToastUtil.show(RegistActivity.this,
										jobj.getString("message"),
										Toast.LENGTH_SHORT);

							}
						}
						// Keeps a parsed reply from falling through to the generic error toast.
						return;

					} catch (JSONException e) {

					}

				} else if (msg.arg1 == 0) {

					ToastUtil.show(RegistActivity.this,
							RegistActivity.this.getString(R.string.timeout),
							Toast.LENGTH_SHORT);
					return;
				}

				ToastUtil.show(RegistActivity.this,
						RegistActivity.this.getString(R.string.http_exception),
						Toast.LENGTH_SHORT);

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Created here on the main thread, so onPostExecute can always dismiss it.
			progressDialog = DialogFactory.createLoadingDialog(RegistActivity.this, "发送验证码中...");

			progressDialog.show();
		}

	}

}
