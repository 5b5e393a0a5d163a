package com.belnodex.wangcai.usercenter.redbonus.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.view.PagerSlidingTabStrip;

import unnamed.RecordFragment;
import unnamed.RedBonusFragment;

/**
 * Shows one of two three-tab lists, picked by the "tag" extra: "recoder" for records, "red" for
 * red bonuses. The same strings are checked again in getItem, so both places must stay in step.
 */
public class UserCenterDetailActivity extends FragmentActivity implements View.OnClickListener {

	private TabPagerAdapter adapter;
	private ViewPager pager;

	private String tabTag;
	/**
	 * Static and shared across instances. WealthCardActivity sets it after a successful recharge,
	 * and onResumeFragments clears it and rebuilds the pages.
	 */
	public static boolean needRefresh;
	private String[] tabTitles;
	private String title;
	private String source;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenterdetail);
		PushAgent.getInstance(this).onAppStart();
		
		MainApplication.addActivity(this);
		
		tabTag = getIntent().getStringExtra("tag");
		source = getIntent().getStringExtra("source");
		// Both title and tabTitles come from the tag, and they must be set before the adapter is
		// created because getCount reads tabTitles.
		if (TextUtils.equals(tabTag, "recoder")) {
			title = "理财记录";
			tabTitles = new String[] { "投资中", "回款中", "已回款" };

		} else if (TextUtils.equals(tabTag, "red")) {
			title = "红包奖励";
			tabTitles = new String[] { "未使用", "已使用", "已过期" };
		}

		adapter = new TabPagerAdapter(this);
		pager = (ViewPager) findViewById(R.id.pager_usercenterdetail);
		pager.setAdapter(adapter);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.pagertab_usercenterdetail);
		tabs.setViewPager(pager);

		LinearLayout titlebar = (LinearLayout) findViewById(R.id.titlebar_usercenterdetail);
		((TextView) titlebar.findViewById(R.id.tv_title)).setText(title);
		titlebar.findViewById(R.id.btn_back).setOnClickListener(this);
		
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// Cleared before rebuilding, so each request triggers only one reload.
		if (needRefresh) {
			needRefresh = false;
			// 刷新页面
			adapter = new TabPagerAdapter(this);
			pager.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	/**
	 * FragmentStatePagerAdapter creates pages on demand through getItem and saves or destroys
	 * pages that leave the screen.
	 */
	private final class TabPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Overwritten on every "recoder" call and used only as scratch. The "red" branch declares
		 * locals of the same names instead.
		 */
		private RecordFragment fragment = null;
		private Bundle args = null;

		public TabPagerAdapter(FragmentActivity activity) {
			super(activity.getSupportFragmentManager());
		}

		@Override
		public final Fragment getItem(int position) {
			// Builds a new fragment on each call. The "type" argument equals the tab position, 0
			// to 2. The null return at the end covers an unknown tag or a position above 2.
			if (TextUtils.equals(tabTag, "recoder")) {
				switch (position) {
				case 0: {
					fragment = new RecordFragment();
					args = new Bundle();
					// The URL ends in an empty "pageNum=" parameter.
					args.putString("url", AppConfig.BASE_URL
							+ "/mobile/financial/chart?accountStatus=tendering&pageSize=10&pageNum=");
					args.putInt("type", 0);
					fragment.setArguments(args);
					return fragment;
				}
				case 1: {
					fragment = new RecordFragment();
					args = new Bundle();
					args.putString("url", AppConfig.BASE_URL
							+ "/mobile/financial/chart?accountStatus=recovering&pageSize=10&pageNum=");
					args.putInt("type", 1);
					fragment.setArguments(args);
					return fragment;
				}
				case 2: {
					fragment = new RecordFragment();
					args = new Bundle();
					args.putString("url", AppConfig.BASE_URL
							+ "/mobile/financial/chart?accountStatus=tendered&pageSize=10&pageNum=");
					args.putInt("type", 2);
					fragment.setArguments(args);
					return fragment;
				}
				}
			} else if (TextUtils.equals(tabTag, "red")) {
				switch (position) {
				case 0: {
					RedBonusFragment fragment = new RedBonusFragment();
					Bundle args = new Bundle();
					args.putString("url", AppConfig.BASE_URL + "/mobile/fetchRedbonusList");
					args.putInt("type", 0);
					// Only the first red-bonus tab receives the "source" extra.
					args.putString("source", source);
					fragment.setArguments(args);
					return fragment;
				}
				case 1: {
					RedBonusFragment fragment = new RedBonusFragment();
					Bundle args = new Bundle();
					args.putString("url", AppConfig.BASE_URL + "/mobile/fetchusedRedbonusList");
					args.putInt("type", 1);
					fragment.setArguments(args);
					return fragment;
				}
				case 2: {
					RedBonusFragment fragment = new RedBonusFragment();
					Bundle args = new Bundle();
					args.putString("url", AppConfig.BASE_URL + "/mobile/fetchOverdueRedbonusList");
					args.putInt("type", 2);
					fragment.setArguments(args);
					return fragment;
				}
				}
			}
			return null;
		}

		@Override
		public final int getCount() {
			// Both modes give 3 titles, which matches the three cases handled in getItem.
			return tabTitles.length;
		}

		@Override
		public final CharSequence getPageTitle(int position) {
			return tabTitles[position];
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
