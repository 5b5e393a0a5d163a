/*
 * Shows the about screen: a title, the app's version name, a back button, and three rows that each
 * copy a string resource to the clipboard. onCreate registers the activity with MainApplication,
 * sends all four clickable views to the one onClick, and fills in the title and version text.
 * onClick then acts on the id of the clicked view.
 */
package com.belnodex.wangcai.more;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;

/**
 * 关于活页
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {


	private TextView titleView;

	private TextView versionView;

	private String versionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		setContentView(R.layout.activity_about);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.rl_web).setOnClickListener(this);
		findViewById(R.id.rl_weixin).setOnClickListener(this);
		findViewById(R.id.rl_weibo).setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.about_title));
		
		// 获得版本名称
		versionView = (TextView) findViewById(R.id.tv_version);
		// If the package manager cannot find this app's own package, the version text falls back
		// to the about_version_tip string.
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = getString(R.string.about_version_tip);
		}
		// For example, a versionName of "1.2" is shown as "V 1.2".
		versionView.setText("V " + versionName);
		
	}

	@Override
	public void onClick(View v) {
		// Clicks on any id not listed here fall through with no action.
		switch(v.getId()){
		case R.id.btn_back:
			// finish closes only this screen and leaves earlier activities in the back stack as
			// they are.
			finish();
			break;
		case R.id.rl_web:
			// Each row copies its string resource, then confirms with a toast.
			AppUtils.copyToClipboard(getString(R.string.about_web_content), AboutActivity.this);
			ToastUtil.show(this, getString(R.string.about_web_copy), Toast.LENGTH_LONG);
			break;
		case R.id.rl_weixin:
			AppUtils.copyToClipboard(getString(R.string.about_weixin_content), AboutActivity.this);
			ToastUtil.show(this, getString(R.string.about_weixin_copy), Toast.LENGTH_LONG);
			break;
		case R.id.rl_weibo:
			AppUtils.copyToClipboard(getString(R.string.about_weibo_content), AboutActivity.this);
			ToastUtil.show(this, getString(R.string.about_weibo_copy), Toast.LENGTH_LONG);
			break;
		}
	}

}
