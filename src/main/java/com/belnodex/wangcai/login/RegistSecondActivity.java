/*
 * Second and final step of sign-up: it takes the phone, username and code forwarded by
 * RegistFirstActivity, asks for a password and agreement consent, and posts everything to the
 * register endpoint. onClick checks the password length and the agreement state, then starts
 * RegisterTask. The task sends the encoded password twice, together with a source tag built from
 * the app's version name. On status "0" the screen closes so the user can log in; other statuses
 * are reported by a toast or a dialog.
 */
package com.belnodex.wangcai.login;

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
import unnamed.EventTracker;
import com.belnodex.wangcai.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistSecondActivity extends BaseActivity implements
		View.OnClickListener {
	private Button seeButton;
	private TextView titleView;
	private ImageView agreeImage;
	private EditText passwordEdit;
	/**
	 * phone, username and code come from intent extras and never change afterwards. password is
	 * captured on each register tap and read by RegisterTask on its worker thread.
	 */
	private String phone, username, code, password;
	/**
	 * Starts false and records which transformation the eye button applied last.
	 */
	private boolean passwordVisible;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.attachActivity(this);
		setContentView(R.layout.activity_regist2);
		// getStringExtra returns null for a missing extra, and that null goes into the request map
		// unchanged.
		phone = getIntent().getStringExtra("regist_phone");
		code = getIntent().getStringExtra("regist_code");
		username = getIntent().getStringExtra("regist_name");
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_regist).setOnClickListener(this);
		findViewById(R.id.tv_agreement2).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.regist_title));
		passwordEdit = (EditText) findViewById(R.id.et_password);
		seeButton = (Button) findViewById(R.id.btn_see_password);
		agreeImage = (ImageView) findViewById(R.id.iv_agreement);
		// The agreement starts accepted; the image's selected state serves as the checkbox value
		// that is read on submit.
		agreeImage.setSelected(true);
		seeButton.setOnClickListener(this);
		agreeImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_regist:
			password = passwordEdit.getText().toString();
			// Lengths are counted without trimming, so spaces count. From 6 to 20 characters
			// inclusive pass: a 5-character "abcde" and a 21-character entry are both rejected.
			if (TextUtils.isEmpty(password)) {
				ToastUtil.show(this, getString(R.string.regist_pwd_hint), Toast.LENGTH_SHORT);
				return;
			}
			if (password.length() < 6) {
				ToastUtil.show(this, getString(R.string.regist_pwd_min), Toast.LENGTH_SHORT);
				return;
			}
			if (password.length() > 20) {
				ToastUtil.show(this, getString(R.string.regist_pwd_max), Toast.LENGTH_SHORT);
				return;
			}
			// An unselected agreement image blocks registration even when the password is valid.
			if (!agreeImage.isSelected()) {
				ToastUtil.show(this, getString(R.string.regist_agreement_hint), Toast.LENGTH_SHORT);
				return;
			}
			new RegisterTask().execute();
			break;
		case R.id.btn_see_password:
			// The event is logged on every tap, whether the tap shows or hides the password.
			EventTracker.onEvent("register_show_pwd");
			// A shown password is masked again with the kejian icon; a masked one is revealed with
			// kejian1. The flag flips only after the swap.
			if (passwordVisible) {
				seeButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.kejian), null,null,null);
				passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				seeButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.kejian1), null,null,null);
				passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			passwordVisible = !passwordVisible;
			break;
		case R.id.iv_agreement:
			agreeImage.setSelected(!agreeImage.isSelected());
			break;
		case R.id.tv_agreement2:
			AppUtils.openH5Page(this, "注册协议", AppConfig.baseUrl + "/page/reg_protocol");
			break;
		default:
			break;
		}
	}

	final class RegisterTask extends AsyncTask<Object, Integer, Message> {
		@Override
		protected final Message doInBackground(Object... params) {
			Map<String, String> registParams = new HashMap<String, String>();
			registParams.put("username", username);
			registParams.put("phone", phone);
			// The same encoded value fills both password and confirmpassword, so the two always
			// match in the request.
			registParams.put("password", PasswordEncoder.encode(password));
			registParams.put("code", code);
			registParams.put("confirmpassword", PasswordEncoder.encode(password));
			// The source value is "Android_" followed by whatever AppUtils.getVersionName returns.
			registParams.put("source", "Android_" + AppUtils.getVersionName(getApplication()));
			String registUrl = AppConfig.baseUrl + "/mobile/regist";
			String cookie = "";
			return HttpUtil.request(MainApplication.getInstance().getHttpClient(),
					registUrl, registParams, cookie);
		}

		@Override
		protected final void onPostExecute(Message result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.arg1 == 1) {
					try {
						JSONObject jo = new JSONObject(result.obj.toString());
						// Status is compared as text first. If it is not "0", getInt reads it
						// again as a number, so -200 sent as either a string or an int takes the
						// dialog branch. A non-numeric status throws and lands in the catch.
						if (TextUtils.equals(jo.getString("status"), "0")) {
							EventTracker.onEvent("register_success");
							ToastUtil.show(RegistSecondActivity.this, "注册成功,请登录",
									Toast.LENGTH_LONG);
							// finish returns to whatever screen is below this one;
							// RegistFirstActivity already finished itself, so it is not that
							// screen.
							finish();
						} else if (jo.getInt("status") == -200) {
							EventTracker.onEvent("register_failure");
							String msg = "系统维护中，请等待";
							// The message key is optional here, and the fixed text is used when it
							// is absent.
							if (jo.has("message")) {
								msg = jo.getString("message");
							}
							AppUtils.showMessageDialog(RegistSecondActivity.this, msg);
						} else {
							EventTracker.onEvent("register_failure");
							ToastUtil.show(RegistSecondActivity.this, jo.getString("message"),
									Toast.LENGTH_LONG);
						}
					} catch (JSONException e) {
						ToastUtil.show(RegistSecondActivity.this,
								getString(R.string.http_exception), Toast.LENGTH_SHORT);
					}
				} else if (result.arg1 == 0) {
					ToastUtil.show(RegistSecondActivity.this,
							getString(R.string.timeout), Toast.LENGTH_SHORT);
				} else {
					ToastUtil.show(RegistSecondActivity.this,
							getString(R.string.http_exception), Toast.LENGTH_SHORT);
				}
			}
		}
	}
}
