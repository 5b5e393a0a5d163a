/*
 * Shows two tabs, media reports and latest updates, that swap fragments inside R.id.main_layout.
 * onCreate selects the report tab and places ReportFragment with replace. TrendsFragment is
 * created and added only on the first tap of its tab, after which both stay attached and each tap
 * just shows one and hides the other. reportSelected drives both tabs' selected state through
 * toggleTabs, and Back opens an exit dialog instead of closing the screen.
 */
package com.belnodex.wangcai;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.MainApplication;
import unnamed.EventTracker;

import unnamed.TrendsFragment;
import unnamed.ReportFragment;

/**
 * 
* @Description: 媒体报道和最新动态界面
 */
public class NewsActivity extends FragmentActivity implements View.OnClickListener{
	private TextView trendsTab;
	private TextView reportTab;
	private FragmentManager fragmentManager;
	/**
	 * Kept as a field, but a committed transaction cannot be committed again, so onClick begins a
	 * fresh one on every tap.
	 */
	private FragmentTransaction transaction = null;
	private ReportFragment reportFragment;
	private TrendsFragment trendsFragment;
	private boolean reportSelected = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		PushAgent.getInstance(this).onAppStart();
		MainApplication.init(this);
		
		//设置HeadView
		reportTab = (TextView) findViewById(R.id.btnGrwth);
		// R.id.btnGrwth is the reports tab and R.id.btnAlbum the updates tab.
		trendsTab = (TextView) findViewById(R.id.btnAlbum);
		
		reportTab.setOnClickListener(this);
		trendsTab.setOnClickListener(this);
		reportTab.setSelected(reportSelected);
		trendsTab.setSelected(!reportSelected);
		
		fragmentManager = this.getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
		reportFragment = new ReportFragment();
		transaction.replace(R.id.main_layout, reportFragment);
		transaction.commit();
	}
	
	@Override
	public void onClick(View v) {
		transaction = getSupportFragmentManager().beginTransaction();
		switch (v.getId()) {
		case R.id.btnGrwth:
			EventTracker.onEvent("media_reports");
			reportSelected = true;
			toggleTabs();
			// The chosen tab gets color_title and the other turns white. The updates case below
			// does the reverse.
			trendsTab.setTextColor(Color.WHITE);
			reportTab.setTextColor(getResources().getColor(R.color.color_title));
			// show and hide change only visibility, not the fragment lifecycle, so onResume is
			// called by hand to rerun the fragment's resume work on each switch.
			reportFragment.onResume();
			transaction.show(reportFragment);
			if (trendsFragment != null) {
				transaction.hide(trendsFragment);
			}
			// Commits even after the activity state was saved, at the cost of losing this change
			// if the activity is later restored.
			transaction.commitAllowingStateLoss();
			break;
		case R.id.btnAlbum:
			EventTracker.onEvent("latest_update");
			reportSelected = false;
			toggleTabs();
			reportTab.setTextColor(Color.WHITE);
			trendsTab.setTextColor(getResources().getColor(
					R.color.color_title));
			// Built lazily on the first tap. Later taps reuse the same instance and only rerun its
			// onResume.
			if (trendsFragment == null) {
				trendsFragment = new TrendsFragment();
				transaction.add(R.id.main_layout, trendsFragment);
			} else {
				trendsFragment.onResume();

			}
			transaction.show(trendsFragment);
			if (reportFragment != null) {
				transaction.hide(reportFragment);
			}
			transaction.commitAllowingStateLoss();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Keeps exactly one tab selected, matching reportSelected.
	 */
	private void toggleTabs(){
		trendsTab.setSelected(!reportSelected);
		reportTab.setSelected(reportSelected);
	}
	
	/**
	 * 退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not just close this screen. It is consumed here and handed to
		// AppUtils.showExitDialog.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			AppUtils.showExitDialog(this);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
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
