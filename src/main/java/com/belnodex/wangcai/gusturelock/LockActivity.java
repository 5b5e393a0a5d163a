package com.belnodex.wangcai.gusturelock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.usercenter.gusturelock.activities.LockSetupActivity;
import com.belnodex.wangcai.usercenter.gusturelock.views.LockPatternView;

import java.util.List;

/**
 * 手势解锁页面
 */
public class LockActivity extends BaseActivity implements View.OnClickListener, LockPatternView.OnPatternListener {

	/**
	 * Wrong patterns left before lockout. It is set to 3 in onCreate, so the third wrong pattern
	 * triggers lockout.
	 */
	private int remainingAttempts;
	// 手势解锁页，忘记手势密码，密码登录
	private TextView forgetText, accountText, loginText;
	// 修改手势密码时的验证旧密码的文本框
	private TextView oldPwdValidationText;
	// 手势解锁页，手势密码显示，错误提示
	private TextView stateText;
	// 手势解锁页，手势布局，修改手势密码旧密码输入的布局
	private RelativeLayout inputPwdLayout, oldPwdInputLayout;
	private LinearLayout titleLayout;
	// 是否修改手势密码
	private boolean isChangePwd;
	private String currentPattern;
	/**
	 * Parsed once from the saved string, then compared with each drawn pattern by equals.
	 */
	private List<LockPatternView.Cell> currentPatternCells;
	LockPatternView lockPatternView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentPattern = AppPrefs.getGesturePattern(getApplication());
		isChangePwd = getIntent().getBooleanExtra("change_gusturelock_pwd", false);

		// With no saved pattern there is nothing to unlock. The screen closes before any layout is
		// set, and the view fields stay null.
		if (TextUtils.isEmpty(currentPattern)) {
			finish();
		} else {
			currentPatternCells = LockPatternView.stringToPattern(AppUtils.decryptText(currentPattern));
			setContentView(R.layout.activity_lock);
			MainApplication.init(this);
			lockPatternView = findViewById(R.id.lock_pattern);
			lockPatternView.setOnPatternListener(this);
			// 输入解锁图案时，进行错误的背景显示，以及提示文本错误显示
			stateText = findViewById(R.id.tv_gusturelock_state);
			loginText = findViewById(R.id.tv_gusturelock_login);
			// 手势界面布局
			inputPwdLayout = findViewById(R.id.rl_input_gusturelock_pwd);
			// 旧密码输入布局
			oldPwdInputLayout = findViewById(R.id.rl_input_gusturelock_old_pwd);
			// Change mode swaps the unlock layout for the old-pattern layout and shows a title bar
			// with a back button. The back key also works only in this mode.
			if (isChangePwd) {
				loginText.setText(getString(R.string.gusturelock_old_pwd));
				inputPwdLayout.setVisibility(View.INVISIBLE);
				oldPwdInputLayout.setVisibility(View.VISIBLE);
				oldPwdValidationText = findViewById(R.id.tv_old_pwd_validation);
				titleLayout = findViewById(R.id.title_lock);
				titleLayout.setVisibility(View.VISIBLE);

				findViewById(R.id.btn_back).setOnClickListener(this);
				findViewById(R.id.tv_title).setVisibility(View.INVISIBLE);
			}

			// 点击输入旧密码
			oldPwdValidationText = findViewById(R.id.tv_old_pwd_validation);
			oldPwdValidationText.setOnClickListener(this);
			// 点击忘记密码
			forgetText = findViewById(R.id.tv_gusturelock_forget);
			forgetText.setOnClickListener(this);
			// 密码登录
			accountText = findViewById(R.id.tv_gusturelock_account);
			accountText.setOnClickListener(this);
			// 设置错误次数
			remainingAttempts = 3;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_gusturelock_forget:
			ToastUtil.show(this, getString(R.string.toast_forget_gusturelock), Toast.LENGTH_LONG);
			// The lock flag and saved pattern are cleared before login, so this lock cannot show
			// again until a new pattern is stored.
			AppPrefs.setOnline(getApplication(), false);
			AppPrefs.setGesturePattern(getApplication(), "");
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("set_gusturelock", true);
			startActivity(intent);
			finish();
			break;
		case R.id.tv_gusturelock_account:
			AppPrefs.setOnline(getApplication(), false);
			startActivity(new Intent(LockActivity.this, LoginActivity.class));
			finish();
			break;
		case R.id.tv_old_pwd_validation:
			// 使原密码输入失效
			AppPrefs.setOnline(getApplication(), false);
			AppPrefs.setGesturePattern(getApplication(), "");
			Intent changePwdIntent = new Intent(this, LoginActivity.class);
			changePwdIntent.putExtra("change_gusturelock_pwd", true);
			startActivity(changePwdIntent);
			finish();
			break;
		case R.id.btn_back:
			finish();
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Outside change mode the back key is consumed, so the lock cannot be dismissed with it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isChangePwd) {
				return super.onKeyDown(keyCode, event);
			} else
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onPatternStart() {
		// Drops a pending reset (what 1) so an earlier error timer does not clear the stroke being
		// drawn.
		resetHandler.removeMessages(1);
	}

	@Override
	public final void onPatternDetected(List<LockPatternView.Cell> pattern) {
		// Patterns shorter than 4 cells are rejected without using an attempt.
		if (pattern.size() < 4) {
			showErrorColor();
			stateText.setText(getString(R.string.gusturelock_retry));
			AppUtils.shakeView(stateText);
			lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			scheduleReset();
		} else if (pattern.equals(currentPatternCells)) {
			// Cleared only on a correct pattern.
			HomeActivity.isLocked = false;
			if (isChangePwd) {
				ToastUtil.show(this, getString(R.string.toast_set_gusturelock), Toast.LENGTH_LONG);
				// In change mode the old pattern is erased before LockSetupActivity records a new
				// one.
				AppPrefs.setGesturePattern(getApplication(), "");
				Intent intent = new Intent(this, LockSetupActivity.class);
				intent.putExtra("change_gusturelock_pwd", true);
				startActivity(intent);
				finish();
			}
			finish();
		} else {
			// 3 becomes 2, then 1, and 0 goes to the lockout branch.
			remainingAttempts--;
			if (remainingAttempts > 0) {
				String retry = String.format(getResources().getString(R.string.gusturelock_wrong),
						remainingAttempts);
				showErrorColor();
				stateText.setText(retry);
				AppUtils.shakeView(stateText);
				lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				scheduleReset();
			} else {
				// Lockout disables the lock, erases the pattern and opens login with from
				// "LoginOut". In change mode it also carries the change flag.
				AppPrefs.setOnline(getApplication(), false);
				AppPrefs.setGesturePattern(getApplication(), "");
				Intent intent = new Intent(this, LoginActivity.class);
				if (isChangePwd)
					intent.putExtra("change_gusturelock_pwd", true);
				intent.putExtra("from", "LoginOut");
				startActivity(intent);
				finish();
				ToastUtil.show(this, getString(R.string.toast_wrong_login_again), Toast.LENGTH_LONG);
			}
		}
	}

	private Handler resetHandler = new LockHandler(this);

	/**
	 * Sends the reset message (what 1) after 2000 ms. onPatternStart cancels it by the same what.
	 */
	private void scheduleReset() {
		Message message = new Message();
		message.what = 1;
		resetHandler.sendMessageDelayed(message, 2000);
	}

	private void showErrorColor() {
		// Red error text colour.
		stateText.setTextColor(Color.rgb(238, 57, 57));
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
}
