/*
 * A "More" screen with rows for feedback, a help centre page, the about screen and a phone call,
 * each logging a named event before it acts. onCreate starts the push agent, registers with
 * MainApplication, wires the four rows, fills the version into a format string and hides the title
 * bar's back button. onResume and onPause report page and session analytics in mirrored order. The
 * back key never closes the screen directly; it opens an exit dialog.
 */
package com.belnodex.wangcai.more.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.MainApplication;

import unnamed.EventTracker;

public class MoreActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private TextView versionView;
	private String versionName;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		PushAgent.getInstance(this).onAppStart();
		MainApplication.pushActivity(MoreActivity.this);

		findViewById(R.id.rl_wtfk).setOnClickListener(this);
		findViewById(R.id.rl_bzzx).setOnClickListener(this);
		findViewById(R.id.rl_gywm).setOnClickListener(this);
		findViewById(R.id.rl_lxwm).setOnClickListener(this);

		versionView = (TextView) findViewById(R.id.tv_version);
		// Same version lookup as the about screen, falling back to a string resource if this
		// package cannot be found.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = getString(R.string.about_version_tip);
		}
		// The more_banner_version resource is a format string with one placeholder, filled by the
		// version name.
		versionView.setText(String.format(getString(R.string.more_banner_version), versionName));

		backButton =  (Button) findViewById(R.id.btn_back);
		// The shared title bar's back button is hidden, so leaving this screen goes through the
		// back key's exit dialog.
		backButton.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("更多");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page end is reported before the session pause, the reverse of onResume, so each page
		// span sits inside a session span.
		MobclickAgent.onPageEnd("MoreActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MoreActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.rl_wtfk:
			// Each row records its event name before the action, so the event is logged even when
			// the action then fails.
			EventTracker.trackEvent("wenti_fankui");
			new FeedbackAgent(this).startFeedbackActivity();
			break;
		case R.id.rl_bzzx:
			EventTracker.trackEvent("bangzhu_zhongxin");
			AppUtils.openH5Page(this, "帮助中心", AppConfig.HELP_CENTER_URL);
			break;
		case R.id.rl_gywm:
			EventTracker.trackEvent("guanyu_women");
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.rl_lxwm:
			EventTracker.trackEvent("lianxi_women");
			// ACTION_CALL places the call directly instead of opening the dialer, and Android
			// requires the call-phone permission for it.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000")));
			break;
		default:
			break;
		}
	}

	/** 拦截返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so the activity is not finished; any other key goes
		// to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppUtils.showExitDialog(MoreActivity.this);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
