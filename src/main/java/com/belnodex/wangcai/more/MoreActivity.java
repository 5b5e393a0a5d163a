/*
 * Hosts the "更多" screen. Four rows open feedback, an in-app help page, the about screen, or a
 * direct phone call, and the header shows the version name. onCreate also tells the push agent
 * that the app has started and registers the activity with MainApplication. onResume and onPause
 * bracket page analytics with MobclickAgent. The back key opens an exit dialog instead of closing
 * the screen.
 */
package com.belnodex.wangcai.more;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.MainApplication;
import unnamed.EventTracker;

/**
 * 更多主页
 * 
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;

	private Button backButton;

	private TextView versionView;

	private String versionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more2);
		// This call runs every time the screen is created, not once per process.
		PushAgent.getInstance(this).onAppStart();
		MainApplication.addActivity(this);
		findViewById(R.id.rl_wtfk).setOnClickListener(this);
		findViewById(R.id.rl_bzzx).setOnClickListener(this);
		findViewById(R.id.rl_gywm).setOnClickListener(this);
		findViewById(R.id.rl_lxwm).setOnClickListener(this);

		// 获得版本名称
		versionView = (TextView) findViewById(R.id.tv_version);
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package is not found, the version falls back to the same tip string
			// that AboutActivity uses.
			versionName = getString(R.string.about_version_tip);
		}
		// more_banner_version is a format string that takes the version name as its argument.
		// String.format ignores extra arguments, so a resource without a placeholder shows no
		// version.
		versionView
				.setText(String.format(getString(R.string.more_banner_version),
						versionName));

		// 设置标题栏
		backButton = (Button) findViewById(R.id.btn_back);
		// The shared title bar's back button is hidden here, and back is handled by onKeyDown
		// instead.
		backButton.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("更多");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name must match the one given to onPageStart in onResume so that the start and
		// end events pair up.
		MobclickAgent.onPageEnd("MoreActivity"); // 页面统计结束
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MoreActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_wtfk:
			// 问题反馈
			new FeedbackAgent(this).startFeedbackActivity();
			break;
		case R.id.rl_bzzx:
			// 帮助中心
			AppUtils.openH5Page(MoreActivity.this, "帮助中心",
					"http://ued.example/app/page/help/help.html");
			break;
		case R.id.rl_gywm:
			// 关于我们
			startActivity(new Intent(MoreActivity.this, AboutActivity.class));
			break;
		case R.id.rl_lxwm:
			// 联系我们
			// 统计
			EventTracker.onEvent("free_phone_call");

			// ACTION_CALL places the call directly, without a dialer confirmation, and needs the
			// CALL_PHONE permission.
			startActivity(new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:400-000-0000")));

			break;
		}
	}

	// 返回键监听
	public boolean onKeyDown(int keycode, KeyEvent event) {
		// Back is handed to AppUtils.showExitDialog and consumed. Other keys get default handling.
		boolean ret = true;
		switch (keycode) {
		// 返回键
		case KeyEvent.KEYCODE_BACK:
			// ret stays true, so the key is consumed and the system does not finish the activity.
			AppUtils.showExitDialog(this);
			break;
		default:
			// Every other key gets default Activity handling, and its result is returned.
			ret = super.onKeyDown(keycode, event);
			break;
		}
		return ret;
	}

}
