/*
 * Runs a two-step check over LockPatternView. The first valid drawing is kept in memory and the
 * second is compared with it as a string. Only a match stores the pattern through AppPrefs and
 * clears HomeActivity.isLocked. A drawing shorter than four cells, or a mismatch, shows a shaken
 * red message and marks the pattern Wrong. After each drawing a delayed message 1 is queued on
 * LockSetupHandler, and starting a new drawing removes it.
 */
package com.belnodex.wangcai.usercenter.gusturelock.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
import com.belnodex.wangcai.usercenter.gusturelock.views.LockPatternView;

import java.util.List;

/**
 * Gesture-lock setup: the pattern is drawn twice, and when both match it is stored encrypted,
 * the form LockActivity reads.
 */
public class LockSetupActivity extends BaseActivity implements View.OnClickListener,
        LockPatternView.OnPatternListener {

    LockPatternView patternView;
    private TextView stateText;
    /** The first drawing, or null while it is awaited. */
    private String firstPattern;
    /**
     * Message 1 is posted 500 ms after an accepted first drawing and 2000 ms after an error.
     */
    private Handler handler = new LockSetupHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_setup);
        MainApplication.pushActivity(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.gusturelock_setup_title));
        findViewById(R.id.btn_back).setOnClickListener(this);
        stateText = (TextView) findViewById(R.id.tv_gusturelock_state);
        patternView = (LockPatternView) findViewById(R.id.lock_pattern);
        patternView.setOnPatternListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public final void onPatternStart() {
        // Removes a pending message 1, so it is not handled while the user draws again.
        handler.removeMessages(1);
    }

    @Override
    public final void onPatternDetected(List<LockPatternView.Cell> pattern) {
        String drawn = LockPatternView.patternToString(pattern);
        // A drawing of three cells or fewer is rejected without touching firstPattern, so a short
        // second attempt keeps the first drawing and the user may simply draw again.
        if (pattern.size() < 4) {
            showError(getString(R.string.gusturelock_retry));
        } else if (firstPattern == null) {
            firstPattern = drawn;
            stateText.setTextColor(Color.rgb(0, 170, 255));
            stateText.setText(getString(R.string.gusturelock_setup_again));
            handler.sendEmptyMessageDelayed(1, 500);
        } else if (firstPattern.equals(drawn)) {
            // The comparison above uses the plain string. Only the stored copy is encrypted.
            AppPrefs.setGesturePattern(getApplication(), AppUtils.encryptText(drawn));
            HomeActivity.isLocked = false;
            ToastUtil.showToast(this, getString(R.string.gusturelock_setup_success), Toast.LENGTH_LONG);
            finish();
        } else {
            // With the first drawing discarded, the next attempt counts as a new first drawing,
            // not a retry of the second.
            firstPattern = null;
            showError(getString(R.string.gusturelock_setup_mismatch));
        }
    }

    /**
     * Shared by the too-short and mismatch paths. Wrong mode turns the view's chosen cells and
     * lines red until the next touch down calls clearPattern.
     */
    private void showError(String message) {
        stateText.setTextColor(Color.rgb(238, 57, 57));
        stateText.setText(message);
        AppUtils.shakeView(stateText);
        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        handler.sendEmptyMessageDelayed(1, 2000);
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
