/*
 * Shows the app's version and three rows that each copy a fixed string resource to the clipboard
 * and confirm with a long toast, plus a back button that finishes the screen. onCreate registers
 * the activity with MainApplication, sets this activity as click listener for all four views, and
 * reads the version from the package manager. onClick dispatches on view id.
 */
package com.belnodex.wangcai.more.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private TextView versionView;
	private String versionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.pushActivity(AboutActivity.this);
		setContentView(R.layout.activity_about);

		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.rl_web).setOnClickListener(this);
		findViewById(R.id.rl_weixin).setOnClickListener(this);
		findViewById(R.id.rl_weibo).setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.about_title));

		versionView = (TextView) findViewById(R.id.tv_version);
		// Looks up this app's own package; if the lookup throws, a fallback string resource is
		// shown in place of the version name.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(),0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = getString(R.string.about_version_tip);
		}
		// Prefixed with "V ", so a version name of 2.1 shows as "V 2.1".
		versionView.setText("V " + versionName);
	}

	@Override
	public void onClick(View v) {
		// Reports the click to the tracing agent before dispatching.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.rl_web:
			// Each row copies its own content string and then shows its matching confirmation
			// string.
			AppUtils.copyToClipboard(getString(R.string.about_web_content), this);
			ToastUtil.showToast(this, getString(R.string.about_web_copy),Toast.LENGTH_LONG);
			break;
		case R.id.rl_weixin:
			AppUtils.copyToClipboard(getString(R.string.about_weixin_content), this);
			ToastUtil.showToast(this, getString(R.string.about_weixin_copy),Toast.LENGTH_LONG);
			break;
		case R.id.rl_weibo:
			AppUtils.copyToClipboard(getString(R.string.about_weibo_content), this);
			ToastUtil.showToast(this, getString(R.string.about_weibo_copy),Toast.LENGTH_LONG);
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
