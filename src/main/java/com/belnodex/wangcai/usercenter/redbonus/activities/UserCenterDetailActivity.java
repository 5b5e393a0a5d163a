/*
 * Tabbed list screen built on a ViewPager driven by a PagerSlidingTabStrip. onCreate takes the
 * title and three tab labels from the "tag" extra, and TabPagerAdapter builds each page's fragment
 * with url and type arguments for that same tag. Redeeming a gift code posts the typed text
 * through ImageLoaderManager with the user token and passes the reply to RedBonusResponseListener.
 * When the static needRefresh flag is set, onPostResume installs a fresh adapter so the pages are
 * built again.
 */
package com.belnodex.wangcai.usercenter.redbonus.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.view.PagerSlidingTabStrip;

import java.util.HashMap;
import java.util.Map;

import unnamed.InvestRecordFragment;
import unnamed.RedBonusFragment;
import unnamed.RedBonusTabFragment;

/**
 * Shows one of the three-tab lists, picked by the "tag" extra: "recoder" for records, "red" for
 * red bonuses (also the picker of the buy screen), "red2" for the paged red bonuses of the account
 * screen. The same strings are checked again in getItem, so both places must stay in step. The
 * red-bonus lists also take a gift code (兑换码).
 */
public class UserCenterDetailActivity extends FragmentActivity implements View.OnClickListener {

	private TabPagerAdapter adapter;
	ViewPager pager;

	String tabTag;
	/**
	 * Static and shared across instances. WealthCardActivity sets it after a successful recharge,
	 * and onPostResume clears it and rebuilds the pages.
	 */
	public static boolean needRefresh;
	/**
	 * tabTitles is assigned only for the three known tags. Its length is the page count and its
	 * entries are the tab labels.
	 */
	private String[] tabTitles;
	private String title;
	/**
	 * source is passed on only to the first "red" page.
	 */
	private String source;
	EditText codeEdit;
	/** The usable-bonus page of "red" and of "red2", reloaded after a gift code is redeemed. */
	RedBonusFragment redBonusPage;
	/**
	 * For a given tag, at most one of redBonusPage and secondRedBonusPage is set; "red" sets the
	 * first and "red2" the second.
	 */
	RedBonusTabFragment secondRedBonusPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenterdetail);
		PushAgent.getInstance(this).onAppStart();
		
		MainApplication.addActivity(this);
		
		tabTag = getIntent().getStringExtra("tag");
		source = getIntent().getStringExtra("source");
		if (TextUtils.equals(tabTag, "recoder")) {
			title = "理财记录";
			tabTitles = new String[] { "投资中", "回款中", "已回款" };
			// The gift-code row is hidden for records and shown for both red-bonus tags. For any
			// other tag it keeps its layout default.
			findViewById(R.id.ll_exchange_code).setVisibility(View.GONE);

		} else if (TextUtils.equals(tabTag, "red") || TextUtils.equals(tabTag, "red2")) {
			title = "红包奖励";
			tabTitles = new String[] { "未使用", "已使用", "已过期" };
			findViewById(R.id.ll_exchange_code).setVisibility(View.VISIBLE);
		}
		codeEdit = (EditText) findViewById(R.id.et_code);
		findViewById(R.id.btn_exchange).setOnClickListener(this);

		// The adapter is built after tabTitles is set because the pager calls getCount as soon as
		// it receives the adapter.
		adapter = new TabPagerAdapter(this);
		pager = (ViewPager) findViewById(R.id.pager_usercenterdetail);
		pager.setAdapter(adapter);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.pagertab_usercenterdetail);
		tabs.setViewPager(pager);
		// RedBonusPageChangeListener is built with this activity and registered through the tab
		// strip rather than directly on the pager.
		tabs.setOnPageChangeListener(new RedBonusPageChangeListener(this));

		LinearLayout titlebar = (LinearLayout) findViewById(R.id.titlebar_usercenterdetail);
		((TextView) titlebar.findViewById(R.id.tv_title)).setText(title);
		titlebar.findViewById(R.id.btn_back).setOnClickListener(this);
		
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (needRefresh) {
			// The flag is cleared first so that a later resume does not rebuild again. The new
			// adapter makes getItem run again for the pages shown, which also replaces
			// redBonusPage or secondRedBonusPage.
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
		case R.id.btn_exchange:
			// 有礼码兑换
			Map<String, String> params = new HashMap<String, String>();
			// The trimmed text is the only parameter. The user token and loading text go to
			// ImageLoaderManager, and RedBonusResponseListener receives the reply.
			params.put("code", codeEdit.getText().toString().trim());
			ImageLoaderManager.postWithCookie(this, AppConfig.baseUrl + "/mobile/v2/exchange_redbonus", params,
					AppPrefs.getUserToken(this), getString(R.string.network_loading),
					new RedBonusResponseListener(this));
			break;
		}
	}

	private final class TabPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * These fields serve only the "recoder" branch and are overwritten on each getItem call.
		 * The red branches declare locals of the same names instead.
		 */
		private InvestRecordFragment fragment = null;
		private Bundle args = null;

		public TabPagerAdapter(FragmentActivity activity) {
			super(activity.getSupportFragmentManager());
		}

		@Override
		public final Fragment getItem(int position) {
			if (TextUtils.equals(tabTag, "recoder")) {
				switch (position) {
				case 0: {
					fragment = new InvestRecordFragment();
					args = new Bundle();
					// The three records urls differ only in accountStatus: tendering, recovering
					// and tendered. Each ends with pageSize=10 and an empty pageNum=, and type
					// equals the position.
					args.putString("url", AppConfig.BASE_URL
							+ "/mobile/financial/chart?accountStatus=tendering&pageSize=10&pageNum=");
					args.putInt("type", 0);
					fragment.setArguments(args);
					return fragment;
				}
				case 1: {
					fragment = new InvestRecordFragment();
					args = new Bundle();
					args.putString("url", AppConfig.BASE_URL
							+ "/mobile/financial/chart?accountStatus=recovering&pageSize=10&pageNum=");
					args.putInt("type", 1);
					fragment.setArguments(args);
					return fragment;
				}
				case 2: {
					fragment = new InvestRecordFragment();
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
					// Only the unused-bonus tab receives source, and the fragment at position 0 is
					// also kept in redBonusPage.
					args.putString("source", source);
					fragment.setArguments(args);
					redBonusPage = fragment;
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
			} else if (TextUtils.equals(tabTag, "red2")) {
				// The same three lists, loaded a page of 10 at a time.
				String[] paths = { "/mobile/fetchRedbonusList", "/mobile/fetchusedRedbonusList",
						"/mobile/fetchOverdueRedbonusList" };
				// position indexes paths directly, so type equals position. For example, position
				// 1 gives BASE_URL + "/mobile/fetchusedRedbonusList?pageSize=10&pageNum=".
				if (position < paths.length) {
					RedBonusTabFragment fragment = new RedBonusTabFragment();
					Bundle args = new Bundle();
					args.putString("url", AppConfig.BASE_URL + paths[position] + "?pageSize=10&pageNum=");
					args.putInt("type", position);
					fragment.setArguments(args);
					if (position == 0) {
						secondRedBonusPage = fragment;
					}
					return fragment;
				}
			}
			// Reached when the tag matches no branch or the position has no matching case.
			return null;
		}

		@Override
		public final int getCount() {
			// getCount and getPageTitle both read tabTitles, so the page count and labels come
			// from onCreate rather than from getItem.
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
		// Only session timing is reported here, with no named page start or end, unlike
		// UserSettingActivity.
		MobclickAgent.onPause(this);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
