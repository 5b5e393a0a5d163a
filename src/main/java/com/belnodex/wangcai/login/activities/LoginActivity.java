/*
 * Handles login with a username, password and image captcha, and decides where the user goes
 * afterwards from flags in the launching intent. Opening the screen ends the stored session: it
 * first prefills the username from the saved login name or the last registration number, then
 * clears those and the other session values in AppPrefs. A login starts either from the button or
 * automatically once the captcha field holds four or more characters; both paths rebuild params
 * and start LoginTask, which posts them. On success the token, user id, phone, registration time
 * and typed username are saved, and the user is sent home, to gesture-lock setup or back to the
 * caller. On failure a new captcha is loaded and the code field is cleared.
 */
package com.belnodex.wangcai.login.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.login.RegistFirstActivity;
import com.belnodex.wangcai.usercenter.gusturelock.activities.LockSetupActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

	private EditText usernameEdit;
	private EditText passwordEdit;
	private EditText codeEdit;
	private ImageView codeImage;
	private TextView cancelText;
	private TextView refreshText;
	private TextView forgetPwdText;
	private TextView registText;
	/**
	 * Rebuilt for each attempt on the main thread and read by LoginTask.doInBackground through
	 * LoginActivity.this.params.
	 */
	private Map<String, String> params;
	/**
	 * needGoHome comes from "need_go_home" or a "from" of "LoginOut". The gesture flags come from
	 * "set_gusturelock" and "change_gusturelock_pwd". returnToPage is set by "istrurn" or
	 * "fromWebInvite".
	 */
	private boolean needGoHome,setGestureLock,changeGestureLockPwd,returnToPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login2);
		needGoHome = getIntent().getBooleanExtra("need_go_home",false);
		setGestureLock = getIntent().getBooleanExtra("set_gusturelock", false);
		changeGestureLockPwd = getIntent().getBooleanExtra("change_gusturelock_pwd",false);
		// After a forced logout the locked screen is gone, so login leads home; a web page that
		// asked for the login gets the user back once logged in.
		needGoHome = needGoHome || TextUtils.equals(getIntent().getStringExtra("from"), "LoginOut");
		returnToPage = getIntent().getBooleanExtra("istrurn", false) || getIntent().getBooleanExtra("fromWebInvite", false);

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		MainApplication.addActivity(this);
		findViewById(R.id.iv_cancel).setOnClickListener(this);
		codeImage = (ImageView) findViewById(R.id.iv_codeimgage_login);
		refreshText = (TextView) findViewById(R.id.tv_refresh);
		forgetPwdText = (TextView) findViewById(R.id.tv_forget_pwd);
		codeImage.setOnClickListener(this);
		refreshText.setOnClickListener(this);
		forgetPwdText.setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);

		registText = (TextView) findViewById(R.id.tv_regist);
		registText.setOnClickListener(this);
		usernameEdit = (EditText) findViewById(R.id.et_username_login);
		passwordEdit = (EditText) findViewById(R.id.et_password_login);
		codeEdit = (EditText) findViewById(R.id.et_code_login);
		codeEdit.addTextChangedListener(this);
		cancelText = (TextView) findViewById(R.id.tv_cancel);
		// While the gesture password is being changed, the cancel text is hidden and onKeyDown
		// consumes every key, so the screen cannot be left without logging in.
		if(changeGestureLockPwd){
			cancelText.setVisibility(View.INVISIBLE);
		}
		LinearLayout titleBar = (LinearLayout) findViewById(R.id.titlebar_login);
		TextView titleView = (TextView) titleBar.findViewById(R.id.tv_title);
		titleView.setText("登录");
		TextView tvButton = (TextView) titleBar.findViewById(R.id.tv_cancel);
		tvButton.setOnClickListener(this);

		// Both values are read before the AppPrefs resets below set them to empty strings. The
		// saved login name takes precedence, and the registration number is used only when no
		// login name is saved.
		String loginName = AppPrefs.getLoginName(getApplication());
		String registNumber = AppPrefs.getRegistNumber(getApplication());
		if(!TextUtils.isEmpty(loginName)){
			usernameEdit.setText(loginName);
		}else{
			if(!TextUtils.isEmpty(registNumber)){
				usernameEdit.setText(registNumber);
			}
		}
		codeImage.setEnabled(true);
		// These resets run on every open, even if the user then cancels: the user is marked
		// offline, the gesture pattern and stored names are cleared, gesture unlock is reset and
		// the guide is turned back on.
		AppPrefs.setOnline(getApplication(), false);
		AppPrefs.clearFirstLogin(getApplication());
		AppPrefs.setGesturePattern(getApplication(),"");
		AppPrefs.setLoginName(getApplication(), "");
		AppPrefs.setRegistNumber(getApplication(), "");
		AppPrefs.setGestureUnlocked(getApplication(),false);
		AppPrefs.setShowGuide(getApplication(), true);// 显示新手引导

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginActivity"); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new captcha is loaded on each resume, so the code typed must match the image currently
		// shown.
		AppUtils.loadSecondCaptcha(codeImage.getContext(), codeImage);
		MobclickAgent.onPageStart("LoginActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.tv_refresh:// 刷新验证码

			AppUtils.loadSecondCaptcha(codeImage.getContext(), codeImage);

			break;

		case R.id.iv_codeimgage_login:// 切换验证码

			AppUtils.loadSecondCaptcha(codeImage.getContext(), codeImage);

			break;
		case R.id.tv_forget_pwd:
			Intent toForgetPwd = new Intent(LoginActivity.this,ForgetPwdActivity.class);
			startActivity(toForgetPwd);
			break;
		// This cancel icon only clears the username field; it does not leave the screen.
		case R.id.iv_cancel:
			usernameEdit.setText("");
			break;
		case R.id.btn_login: // 登录
			params = new HashMap<String, String>();
			String usr = usernameEdit.getText().toString().trim();
			String pwd = passwordEdit.getText().toString().trim();
			String code = codeEdit.getText().toString().trim();

			if (TextUtils.isEmpty(usr)) {
				ToastUtil.show(this, getString(R.string.toast_input_name),
						Toast.LENGTH_SHORT);
				return;
			}

			if (TextUtils.isEmpty(pwd)) {
				ToastUtil.show(this, getString(R.string.toast_input_pwd),
						Toast.LENGTH_SHORT);
				return;
			}

			if (TextUtils.isEmpty(code)) {
				ToastUtil.show(this,
						getString(R.string.toast_input_security_code),
						Toast.LENGTH_SHORT);
				return;
			}

			params.put("username", usr);
			params.put("password", PasswordEncoder.encode(pwd));
			params.put("code", code);

			// The map was just created and given three distinct keys, so this condition holds
			// whenever the empty checks above pass.
			if (null != params && params.size() == 3) {
				new LoginTask().execute(new String[0]);

			}
			break;
		case R.id.tv_cancel: // 取消
			// With needGoHome set, HomeActivity is opened before this screen closes; otherwise the
			// screen just closes.
			if (needGoHome) {
				Intent toHome = new Intent(LoginActivity.this, HomeActivity.class);
				startActivity(toHome);
				finish();
			}else {
				finish();
			}

			break;

		case R.id.tv_regist: // 注册
			Intent toRegist = new Intent(LoginActivity.this,
					RegistFirstActivity.class);
			startActivity(toRegist);
			break;
		}
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first opens HomeActivity if needGoHome is set, then finishes, and the key is still
		// passed to super. When changeGestureLockPwd is set, returning true consumes every key,
		// including back.
		if (!changeGestureLockPwd){
			if (keyCode == KeyEvent.KEYCODE_BACK ) { // 返回键
				if(needGoHome){
					Intent toHome = new Intent(LoginActivity.this, HomeActivity.class);
					startActivity(toHome);
				}
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}else{
			return true;
		}
    }

	final class LoginTask extends AsyncTask {

		Dialog progressDialog;

		@Override
		protected Object doInBackground(Object... params) {

			// The URL ends in "?" and the fields travel as separate parameters built in onClick or
			// afterTextChanged.
			return HttpUtil
					.requestWithParams(MainApplication.getInstance().getHttpClient(), AppConfig.BASE_URL
							+"/user/login?" , LoginActivity.this.params, "");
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

						String status = jobj.getString("status");
						if (TextUtils.equals(status, "0")) { // 登录成功
							// On a first login, lock setup is opened here, and the routing below
							// may then open another screen on top of it.
							if (AppPrefs.isFirstLogin(LoginActivity.this)) {
								AppPrefs.clearFirstLogin(LoginActivity.this);
								Intent i = new Intent(LoginActivity.this,
										LockSetupActivity.class);
								startActivity(i);
							}

							EventTracker.onEvent("login_success");

							// 成功登录，保存用户信息
							String data = jobj.getString("data"); // 用户详细信息
							// The "data" value is read as text and parsed again. Any missing key
							// below throws JSONException, which falls out of the empty catch to
							// the generic http_exception toast.
							JSONObject object = new JSONObject(data);

							AppPrefs.setOnline(LoginActivity.this.getApplication(), true);
							AppPrefs.setUserToken(LoginActivity.this.getApplication(),
									object.getString("user_token"));
							AppPrefs.setUserId(LoginActivity.this.getApplication(),
									object.getString("user_id"));
							AppPrefs.setPhone(LoginActivity.this.getApplication(),
									object.getString("phone"));
							AppPrefs.setRegTime(LoginActivity.this.getApplication(),
									object.getString("reg_time"));// 注册时间
							// The username saved is the one typed, trimmed, not a value from the
							// server.
							AppPrefs.setUserName(LoginActivity.this.getApplication(),
									usernameEdit.getText().toString().trim());

							// Routing order: needGoHome without returnToPage opens HomeActivity;
							// otherwise either gesture flag opens LockSetupActivity in change
							// mode; otherwise the screen just closes and returns to the caller.
							// For example, need_go_home together with istrurn skips home and falls
							// to the gesture check.
							if(needGoHome && !returnToPage){
								Intent toHome = new Intent(LoginActivity.this, HomeActivity.class);
								startActivity(toHome);
							}else if(setGestureLock||changeGestureLockPwd){
								// 登录成功,跳转到修改手势密码界面
								Intent toChangePwd = new Intent(LoginActivity.this,
										LockSetupActivity.class);
								toChangePwd.putExtra("change_gusturelock_pwd",true);
								startActivity(toChangePwd);
						}



							LoginActivity.this.finish();


						} else if (TextUtils.equals(status, "1")) {// 登录失败

							EventTracker.onEvent("login_failure");

							// 刷新验证码
							AppUtils.loadSecondCaptcha(codeImage.getContext(), codeImage);

							// 清空已输入的验证码
							codeEdit.setText("");

							Toast.makeText(LoginActivity.this,
									jobj.getString("message"), Toast.LENGTH_SHORT).show();

						} else if (jobj.getInt("status") == -200) {
							EventTracker.onEvent("login_failure");
							String msgMaintainServer = jobj.has("message") ? jobj.getString("message") : "系统维护中，请等待";
							AppUtils.showMessageDialog(LoginActivity.this, msgMaintainServer);
						}
						// Keeps a parsed reply, including one with an unlisted status, from
						// reaching the generic error toast.
						return;

					} catch (JSONException e) {

					}

				} else if (msg.arg1 == 0) {

					Toast.makeText(
							LoginActivity.this,
							LoginActivity.this.getString(R.string.timeout), Toast.LENGTH_SHORT)
							.show();
					return;
				}

				Toast.makeText(LoginActivity.this,
						LoginActivity.this.getString(R.string.http_exception),
						Toast.LENGTH_SHORT).show();

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created before the request starts, so onPostExecute can dismiss it.
			progressDialog = DialogFactory.createLoadingDialog(LoginActivity.this, LoginActivity.this.getString(R.string.network_logining));
			progressDialog.show();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// Every edit that leaves the captcha field with four or more characters starts a login
		// attempt without pressing the button. Typing a fifth character therefore sends another
		// request, and empty username or password fields are reported by toast each time.
		if (s.length() >= 4) {
			params = new HashMap<String, String>();
			String usr = usernameEdit.getText().toString().trim();
			String pwd = passwordEdit.getText().toString().trim();
			String code = codeEdit.getText().toString().trim();

			if (TextUtils.isEmpty(usr)) {
				Toast.makeText(this, getString(R.string.toast_input_name), Toast.LENGTH_SHORT)
						.show();
				return;
			}

			if (TextUtils.isEmpty(pwd)) {
				Toast.makeText(this, getString(R.string.toast_input_pwd), Toast.LENGTH_SHORT)
						.show();
				return;
			}

			if (TextUtils.isEmpty(code)) {
				Toast.makeText(this,
						getString(R.string.toast_input_security_code), Toast.LENGTH_SHORT)
						.show();
				return;
			}

			params.put("username", usr);
			params.put("password", PasswordEncoder.encode(pwd));
			params.put("code", code);

			if (null != params && params.size() == 3) {
				new LoginTask().execute(new String[0]);
			}

		}
	}

}
