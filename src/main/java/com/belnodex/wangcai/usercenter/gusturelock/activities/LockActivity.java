/*
 * Gesture-lock screen that checks a drawn pattern against the stored one, either to unlock the app
 * or, in change mode, to verify the old pattern before a new one is set. onCreate decrypts the
 * saved pattern and closes at once if it is empty. onPatternDetected rejects short patterns,
 * counts down three attempts on mismatches, and on a match posts a delayed message to LockHandler.
 * LockHandler uses this activity's patternView: code 1 clears the pattern after a wrong try, and
 * code 2 sets result 100 and finishes. Running out of attempts, the forget link and the
 * old-password link each clear the stored pattern, mark the user offline and open LoginActivity.
 */
package com.belnodex.wangcai.usercenter.gusturelock.activities;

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

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.usercenter.gusturelock.views.LockPatternView;

import java.util.List;

public class LockActivity extends BaseActivity implements View.OnClickListener,
        LockPatternView.OnPatternListener {

    /**
     * Package-private so that LockHandler can clear it and re-enable input from a delayed message.
     */
    LockPatternView      patternView;

    private TextView     stateText;
    private RelativeLayout inputOldPwdLayout;
    private LinearLayout titleLayout;
    private RelativeLayout inputPwdLayout;
    private TextView     forgetText;
    private String       gesturePassword;
    private List<LockPatternView.Cell> correctPattern;
    /**
     * Starts at 3 in onCreate and drops by one for each full-length wrong pattern; patterns
     * shorter than four cells do not use up an attempt.
     */
    private int          remainingAttempts;
    /**
     * True when launched with change_gusturelock_pwd. It changes the header, lets the back key
     * through and sends a successful match on to LockSetupActivity.
     */
    private boolean      changeMode;
    /**
     * Created during field initialization, before onCreate, and holds this activity; it receives
     * delayed messages with codes 1 and 2.
     */
    private Handler      handler          = new LockHandler(this);

    private TextView loginText;
    private TextView   oldPwdValidationText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gesturePassword = AppUtils.decryptText(AppPrefs
                .getGesturePattern(getApplication()));
        changeMode = getIntent().getBooleanExtra("change_gusturelock_pwd",
                false);

        // An empty stored pattern leaves nothing to check, so the screen finishes before
        // setContentView, and the return skips the view lookups below.
        if (TextUtils.isEmpty(gesturePassword)) {
            finish();
            return;
        }
        // Parsed once here, so every attempt is compared with List.equals against the same cell
        // list.
        correctPattern = LockPatternView.stringToPattern(gesturePassword);

        setContentView(R.layout.activity_lock);
        MainApplication.pushActivity(this);

        patternView = (LockPatternView) findViewById(R.id.lock_pattern);
        patternView.setOnPatternListener(this);
        stateText = (TextView) findViewById(R.id.tv_gusturelock_state);
        loginText = (TextView) findViewById(R.id.tv_gusturelock_login);
        inputPwdLayout = (RelativeLayout) findViewById(R.id.rl_input_gusturelock_pwd);
        inputOldPwdLayout = (RelativeLayout) findViewById(R.id.rl_input_gusturelock_old_pwd);
        if (changeMode) {
            loginText.setText(getString(R.string.gusturelock_old_pwd));
            inputPwdLayout.setVisibility(View.INVISIBLE);
            inputOldPwdLayout.setVisibility(View.VISIBLE);
            oldPwdValidationText = (TextView) findViewById(R.id.tv_old_pwd_validation);
            titleLayout = (LinearLayout) findViewById(R.id.title_lock);
            titleLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_back).setOnClickListener(this);
            findViewById(R.id.tv_title).setVisibility(View.INVISIBLE);
        }
        oldPwdValidationText = (TextView) findViewById(R.id.tv_old_pwd_validation);
        oldPwdValidationText.setOnClickListener(this);
        forgetText = (TextView) findViewById(R.id.tv_gusturelock_forget);
        forgetText.setOnClickListener(this);

        // Set only after the views exist; onPatternDetected decrements it.
        remainingAttempts = 3;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
        case R.id.tv_gusturelock_forget:
            ToastUtil.showToast(this,
                    getString(R.string.toast_forget_gusturelock), Toast.LENGTH_LONG);
            AppPrefs.setOnline(getApplication(), false);
            // With the pattern cleared, a later onCreate of this screen finishes at once until a
            // new pattern is saved.
            AppPrefs.setGesturePattern(getApplication(), "");
            Intent loginIntent = new Intent(LockActivity.this,
                    LoginActivity.class);
            loginIntent.putExtra("set_gusturelock", true);
            startActivity(loginIntent);
            finish();
            break;
        case R.id.tv_old_pwd_validation:
        	AppPrefs.setOnline(getApplication(), false);
            AppPrefs.setGesturePattern(getApplication(), "");
            Intent oldPwdValidationIntent = new Intent(LockActivity.this,
                    LoginActivity.class);
            oldPwdValidationIntent.putExtra("change_gusturelock_pwd", true);
            startActivity(oldPwdValidationIntent);
            finish();
            break;
        case R.id.btn_back:
            finish();
            break;
        default:
        	break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Outside change mode the back key is consumed, so it cannot dismiss the lock; every other
        // key, and back in change mode, goes to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || changeMode) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }

    @Override
    public final void onPatternStart() {
        // Removes a pending reset (code 1), so a reset scheduled after an earlier wrong try cannot
        // clear the pattern the user is now drawing.
        handler.removeMessages(1);
    }

    @Override
    public final void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // Fewer than four cells counts as invalid input rather than a wrong guess: it shows the
        // retry text and resets after 2 s without touching remainingAttempts.
        if (pattern.size() < 4) {
            setErrorColor();
            stateText.setText(getString(R.string.gusturelock_retry));
            AppUtils.shakeView(stateText);
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            scheduleReset();
            return;
        }
        // List.equals compares element by element, so the same cells drawn in a different order do
        // not match.
        if (pattern.equals(correctPattern)) {
            // Static flag on HomeActivity; clearing it records that the app is now unlocked.
            HomeActivity.isLocked = false;
            // In change mode the stored pattern is cleared and setup is started, and execution
            // continues past this block, so the success text and the delayed message below run in
            // both modes.
            if (changeMode) {
                ToastUtil.showToast(this,
                        getString(R.string.toast_set_gusturelock), Toast.LENGTH_LONG);
                AppPrefs.setGesturePattern(getApplication(), "");
                Intent gusturelockSetupIntent = new Intent(this,
                        LockSetupActivity.class);
                gusturelockSetupIntent.putExtra("change_gusturelock_pwd", true);
                startActivity(gusturelockSetupIntent);
                finish();
            }

            stateText.setTextColor(Color.rgb(0, 170, 255));
            AppPrefs.setLockChanged(this);
            stateText.setText(getString(R.string.gusturelock_success));
            Message msg = new Message();
            msg.what = 2;
            // The 500 ms delay lets the success text show before LockHandler sets result 100 and
            // finishes.
            handler.sendMessageDelayed(msg, 500);
        } else {
            // With 3 attempts, the first miss leaves 2 and shows the warning with 2, the second
            // leaves 1, and the third reaches 0 and takes the logout branch.
            remainingAttempts = remainingAttempts - 1;
            if (remainingAttempts > 0) {
                // gusturelock_wrong is a format string whose placeholder receives the remaining
                // count.
                String message = String.format(
                        getResources().getString(R.string.gusturelock_wrong),
                        remainingAttempts);
                setErrorColor();
                stateText.setText(message);
                AppUtils.shakeView(stateText);
                patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                scheduleReset();
            } else {
                AppPrefs.setOnline(getApplication(), false);
                AppPrefs.setGesturePattern(getApplication(), "");

                Intent intent = new Intent(this, LoginActivity.class);
                // change_gusturelock_pwd is passed on only in change mode, while from=LoginOut is
                // added in both modes.
                if (changeMode == true) {
                    intent.putExtra("change_gusturelock_pwd", true);
                }
                intent.putExtra("from", "LoginOut");
                startActivity(intent);
                finish();
                ToastUtil.showToast(this,
                        getString(R.string.toast_wrong_login_again), Toast.LENGTH_LONG);
                return;
            }
        }
    }

    private void scheduleReset() {
        Message msg = new Message();
        msg.what = 1;
        // The 2000 ms delay keeps the Wrong display mode visible before LockHandler case 1 clears
        // the view and re-enables input.
        handler.sendMessageDelayed(msg, 2000);
    }

    private void setErrorColor() {
        stateText.setTextColor(Color.rgb(238, 57, 57));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MobclickAgent.onPause here is paired with MobclickAgent.onResume in onResume for the
        // analytics session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
