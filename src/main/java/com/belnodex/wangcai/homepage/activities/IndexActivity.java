/*
 * Drives the home screen: a pull-to-refresh list of borrow items whose first row is a header with
 * a banner pager, dot indicators and four shortcut buttons, plus a floating title bar held in a
 * PopupWindow. onCreate sets up the list, asks for the first page of borrows and the banner data,
 * and creates seven placeholder banners through initPlaceholders and loadBanners. pageNum holds
 * the paging state: onRefresh resets it and onLoadMore advances it, then loadBorrows builds the
 * request from it. Scrolling fades the title bar's background in over the banner. The popup is
 * shown once the window has focus and is dismissed on pause. Package-visible static helpers take
 * the activity as an argument and act on its fields.
 */
package com.belnodex.wangcai.homepage.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.DateUtils;
import com.belnodex.wangcai.common.widgets.XRiskListView;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.usercenter.autofinance.activities.AutoFinanceActivity;
import com.belnodex.wangcai.usercenter.redbonus.activities.UserCenterDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppInitializer;
import unnamed.BorrowDao;
import unnamed.BorrowInfo;
import unnamed.BorrowListAdapter;
import unnamed.DepositHelper;
import unnamed.EventTracker;

public class IndexActivity extends BaseActivity implements View.OnClickListener,
	AbsListView.OnScrollListener, XRiskListView.XListViewListener {

	public static String payInputKey = "pay_input";

	XRiskListView listView;
	List<BorrowInfo> borrowList;
	BorrowListAdapter adapter;
	BorrowDao dataHelper;
	ViewPager pager;
	private PagerAdapter headerPagerAdapter;
	private PopupWindow popupWindow;
	private ImageView popupBgView;
	private ImageView popupLogoView;
	private RelativeLayout popupTitleLayout;

	/**
	 * Handler bound to this activity; refreshBanners sends it message 0.
	 */
	Handler handler = new IndexMessageHandler(this);
	/**
	 * Banner page views built by loadBanners; each call appends to this list and nothing here
	 * clears it, so pageCount is its running size.
	 */
	ArrayList<View> pageViews = new ArrayList<View>();
	ImageView[] indicators;

	private boolean windowFocused;
	/**
	 * Zero-based page index sent as pagenum; onRefresh resets it and onLoadMore advances it.
	 */
	private int pageNum = 0;

	LinearLayout dotsLayout;
	ImageView indicator;

	Runnable autoScrollTask;
	int counter = 0;
	/**
	 * Pixel width of the unfocused indicator bitmap, used as both the width and the height of each
	 * dot.
	 */
	int dotSize;
	int pageCount;
	private PagerAdapter pagerAdapter;

	boolean firstLoad = true;
	boolean enabled = true;
	/**
	 * imageUrls decides how many banner pages and dots exist; linkUrls holds the matching entry
	 * for each page.
	 */
	ArrayList<String> imageUrls = new ArrayList<String>();
	ArrayList<String> linkUrls = new ArrayList<String>();
	/**
	 * Seven entries, so initPlaceholders creates seven blank banners before real data arrives.
	 */
	private String[] placeholders = {"", "", "", "", "", "", ""};
	/**
	 * Makes sure auto-scroll is posted only on the first loadBanners call.
	 */
	private boolean scrollPending = true;
	private Intent intent;
	private String url;
	private String tag = null;
	/**
	 * True until the first loadBanners call, which installs headerPagerAdapter; later calls build
	 * a new BannerPagerAdapter instead.
	 */
	private boolean useDefaultAdapter = true;

	/**
	 * 统计轮播图点击事件
	 */
	static void trackBannerClick(int position) {
		// Positions 0 to 9 map to the events banner1 to banner10, one higher than the index: a tap
		// on position 3 logs "banner4". Any other position, including negatives or 10 and up, logs
		// nothing.
		switch (position) {
			case 0:
				EventTracker.onEvent("banner1");
				break;
			case 1:
				EventTracker.onEvent("banner2");
				break;
			case 2:
				EventTracker.onEvent("banner3");
				break;
			case 3:
				EventTracker.onEvent("banner4");
				break;
			case 4:
				EventTracker.onEvent("banner5");
				break;
			case 5:
				EventTracker.onEvent("banner6");
				break;
			case 6:
				EventTracker.onEvent("banner7");
				break;
			case 7:
				EventTracker.onEvent("banner8");
				break;
			case 8:
				EventTracker.onEvent("banner9");
				break;
			case 9:
				EventTracker.onEvent("banner10");
				break;
			default:
				break;
		}
	}

	/**
	 * 重建轮播图指示点，高亮当前页
	 */
	static void updateIndicator(IndexActivity activity, int position) {
		// Rebuilds every dot instead of toggling one: it makes one dot per imageUrls entry and
		// focuses only the dot at position. A position outside 0 to size-1 leaves all dots
		// unfocused, and an empty list leaves no dots.
		activity.dotsLayout.removeAllViews();
		activity.indicators = new ImageView[activity.imageUrls.size()];
		// One params object is shared by every dot: a dotSize square with 10px margins on the left
		// and right.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(activity.dotSize, activity.dotSize);
		params.setMargins(10, 0, 10, 0);
		for (int i = 0; i < activity.imageUrls.size(); i++) {
			// After the loop, the indicator field holds the last dot created.
			activity.indicator = new ImageView(activity);
			activity.indicator.setLayoutParams(params);
			activity.indicators[i] = activity.indicator;
			if (i == position) {
				activity.indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				activity.indicators[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			activity.dotsLayout.addView(activity.indicators[i]);
		}
		activity.dotsLayout.setBackgroundResource(R.drawable.shape_translucent_bg);
	}

	static boolean restartBanners(IndexActivity activity) {
		// Only turns firstLoad off; it returns false in every case.
		activity.firstLoad = false;
		return false;
	}

	static void refreshBanners(IndexActivity activity) {
		// Hands message code 0 to the activity's handler, so the work runs when the handler
		// processes it, not inline.
		Message message = new Message();
		message.what = 0;
		activity.handler.sendMessage(message);
	}

	/**
	 * 结束刷新和加载更多，并更新刷新时间
	 */
	static void finishRefreshing(IndexActivity activity) {
		// Stops both load-more and refresh, so one call ends whichever one is running, then stamps
		// the current time as the last refresh time.
		activity.listView.stopLoadMore();
		activity.listView.stopRefresh();
		activity.listView.setRefreshTime(DateUtils.getCurrentTimeString());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		// Removes the window's own background drawable, so only the layout's views paint the
		// screen.
		getWindow().setBackgroundDrawable(null);
		
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		
		MainApplication.pushActivity(this);

		dataHelper = new BorrowDao(this);
		borrowList = new ArrayList<BorrowInfo>();

		RelativeLayout header = (RelativeLayout) LayoutInflater.from(IndexActivity.this).inflate(
				R.layout.viewpager_header, null, false);
		// getDimension already returns pixels. Dividing by densityDpi/160 turns them back into dp,
		// and applyDimension converts that to pixels again. Example: a 200dp dimension on a 320
		// dpi screen gives 400px, 400 / 2 = 200, and 200dp becomes 400px again.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				getResources().getDimension(R.dimen.header_height)
						/ (getApplicationContext().getResources().getDisplayMetrics().densityDpi / 160f),
				getResources().getDisplayMetrics());
		// AbsListView.LayoutParams are used because the header is added to the list as a row.
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		pager = (ViewPager) header.findViewById(R.id.tuijian_pager);

		//添加功能切换图标
		header.findViewById(R.id.tv_recharge).setOnClickListener(this);
		header.findViewById(R.id.tv_auto_financial).setOnClickListener(this);
		header.findViewById(R.id.tv_red_envelope).setOnClickListener(this);
		header.findViewById(R.id.tv_help).setOnClickListener(this);

		//XRiskListView
		listView = (XRiskListView) findViewById(R.id.dlv_main);
		listView.addHeaderView(header);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnScrollListener(this);
		// Requests page pageNum (0 at start) with tag 1, the same tag onRefresh uses.
		loadBorrows(1);
		if (borrowList != null) {
			adapter = new BorrowListAdapter(this, borrowList);
		}
		listView.setAdapter(adapter);

		//		banner dots indicator
		dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);
		dotsLayout.removeAllViews();

		// Decodes the unfocused indicator drawable only to read its width into dotSize.
		Bitmap indicatorDark = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
				R.drawable.page_indicator_unfocused);
		dotSize = indicatorDark.getWidth();

		//		banner adapter
		try {
			// Must be created before initPlaceholders, because the first loadBanners call installs
			// headerPagerAdapter on the pager. If construction throws, the exception is swallowed
			// and the field stays null.
			headerPagerAdapter = new LoopPagerAdapter(this);
		} catch (Exception e) {
		}
		// Creates seven blank banners and builds the pager right away, so the header has pages
		// before the banner request returns.
		initPlaceholders();

		// 悬浮标题栏
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 引入窗口配置文件
		View title = inflater.inflate(R.layout.layout_pop_home_title,
				null);
		// 创建PopupWindow对象
		popupWindow = new PopupWindow(title,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Kept for onScroll: the background whose alpha fades, and the title layout that hides at
		// the top of the list.
		popupBgView = (ImageView) title.findViewById(R.id.iv_pop_bg);
		popupLogoView = (ImageView) title.findViewById(R.id.iv_pop_logo);
		popupTitleLayout = (RelativeLayout) title.findViewById(R.id.rl_pop_title);

		Map<String, String> bannerRequestParams = new HashMap<String, String>();
		// Posts the banner request with cookies and an empty parameter map; BannerDataCallback
		// receives the response.
		ImageLoaderManager.postWithCookie(this, AppConfig.BANNER_URL, bannerRequestParams, "", "", new BannerDataCallback(
				IndexActivity.this));
		AppInitializer.init(IndexActivity.this);


		// The flag is cleared before the first tip dialog starts, so later onCreate calls skip the
		// tips unless the flag is set again.
		if (AppPrefs.isFirstTips(this)) {
			AppPrefs.clearFirstTips(this);
			startActivity(new Intent(this, IndexTipsZeroDialogActivity.class));
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Remembered so onResume can show the popup again when the window is already focused.
		windowFocused = hasFocus;
		// A PopupWindow needs the activity window to be attached, so it is shown here once focus
		// arrives, not in onCreate. It sits at the top, pushed down by getVisibleTop.
		if (hasFocus)
			// 显示窗口
			popupWindow.showAtLocation((View) findViewById(R.id.rl_index_activity),
					Gravity.TOP, 0, getVisibleTop());
	}

	/**
	 * Returns the top edge of the visible display frame, which lies below any status bar; it is 0
	 * when the frame starts at the screen top.
	 */
	private int getVisibleTop() {
		Rect rect= new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		return rect.top;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.tv_recharge:
				// Each shortcut ignores rapid repeat taps and sends a user who is not online to
				// LoginActivity instead of the target.
				if (!AppUtils.isRepeatedClick()) {
					EventTracker.onEvent("shouye_chongzhi");
					if (!AppPrefs.isOnline(getApplication())) {
						startActivity(new Intent(IndexActivity.this, LoginActivity.class));
					} else {
						// An online recharge first runs a deposit check tagged "recharge" with a
						// loading message; RechargeCheckCallback receives the result.
						DepositHelper.checkDepositWithCallback(this, new RechargeCheckCallback(
								IndexActivity.this), "recharge", getString(R.string.deposit_loading));
					}
				}
				break;
			case R.id.tv_auto_financial:
				if (!AppUtils.isRepeatedClick()) {
					EventTracker.onEvent("shouye_zidonglicai");
					if (!AppPrefs.isOnline(getApplication())) {
						startActivity(new Intent(IndexActivity.this, LoginActivity.class));
					} else {
						intent = new Intent(IndexActivity.this, AutoFinanceActivity.class);
						startActivity(intent);
					}
				}
				break;
			case R.id.tv_red_envelope:
				if (!AppUtils.isRepeatedClick()) {
					EventTracker.onEvent("shouye_hongbao");
					if (!AppPrefs.isOnline(getApplication())) {
						startActivity(new Intent(IndexActivity.this, LoginActivity.class));
					} else {
						intent = new Intent(IndexActivity.this, UserCenterDetailActivity.class);
						intent.putExtra("tag", "red");
						startActivity(intent);
					}
				}
				break;
			case R.id.tv_help:
				if (!AppUtils.isRepeatedClick()) {
					// Help checks isOnline(this) and calls checkDepositStatus with
					// ShareEntryCallback. Unlike the other three shortcuts, it logs no analytics
					// event.
					if (AppPrefs.isOnline(this)) {
						DepositHelper.checkDepositStatus(IndexActivity.this, new ShareEntryCallback(
								IndexActivity.this), null);
					} else {
						// 跳转登录界面
						startActivity(new Intent(this, LoginActivity.class));
					}
				}
				break;
			default:
				break;
		}
	}

	private void initPlaceholders() {
		// With the seven placeholders this adds seven empty image URLs and seven empty link
		// entries, then builds the pages.
		for (int i = 0; i < placeholders.length; i++) {
			imageUrls.add("");
			linkUrls.add(placeholders[i]);
		}
		loadBanners();
	}

	final void loadBanners() {
		try {
			// One page view per imageUrls entry; the image loader fills each ImageView from its
			// URL.
			for (int i = 0; i < imageUrls.size(); i++) {
				View view = IndexActivity.this.getLayoutInflater().inflate(R.layout.tuijian_header, null);
				ImageView image = (ImageView) view.findViewById(R.id.tuijian_header_img);
                ImageLoaderManager.getInstance(IndexActivity.this).loadImage(imageUrls.get(i), image);
                pageViews.add(view);
			}
			// pageCount counts every view in pageViews, including views from earlier calls,
			// because the list is appended to.
			pageCount = pageViews.size();

			if (useDefaultAdapter) {
				useDefaultAdapter = false;
				// Setting null first detaches the old adapter, so the pager rebuilds its pages
				// from the new one.
				pager.setAdapter(null);
				pager.setAdapter(headerPagerAdapter);
			} else {
				pagerAdapter = new BannerPagerAdapter(IndexActivity.this);
				pager.setAdapter(null);
				pager.setAdapter(pagerAdapter);
			}
			// Every call creates a new page-change listener and a new auto-scroll task.
			pager.setOnPageChangeListener(new BannerPageChangeListener(IndexActivity.this));
			autoScrollTask = new BannerAutoScrollTask(this);
			// Auto-scroll is posted 200 ms later on the first call only; later calls replace
			// autoScrollTask without posting it here.
			if (scrollPending) {
				scrollPending = false;
				pager.postDelayed(autoScrollTask, 200);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 当ListView滚动状态发生改变时调用
	 */
	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
	}

	/**
	 * 当滚动时调用
	 * firstVisibleItem 表示在当前屏幕显示的第一个listItem(不一定是完整的) 在整个listView的位置(下标从0开始)
	 * visibleItemCount表示在现时屏幕可以见到的ListItem(部分显示的ListItem也算)总数 totalItemCount表示ListView的ListItem总数
	 */
	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Sizes are read on every scroll event: the title background height, the banner pager
		// height, and how far the first visible child has moved above the list top.
		float popupBgHeight = popupBgView.getHeight();
		float headerHeight = pager.getHeight();
		float listViewOffset = listView.getChildAt(0) == null ? 0 : -listView.getChildAt(0).getTop();
		// The title bar hides only when the first child sits exactly at the top and a second child
		// lies below it. Any other state, including a list with fewer than two children, shows it.
		if (listView.getChildAt(0) != null
				&& listView.getChildAt(0).getTop() == 0
				&& listView.getChildAt(1) != null
				&& listView.getChildAt(1).getTop() > 0) {
			popupTitleLayout.setVisibility(View.GONE);
		} else {
			popupTitleLayout.setVisibility(View.VISIBLE);
		}
		// Background alpha is 0 while item 0 is first, fades linearly toward 0.9 while item 1 is
		// first, and is 0.9 after that. With a 400px pager, a 100px background and a 150px offset:
		// 150 * 0.9 / 300 = 0.45.
		if (firstVisibleItem == 0) {
			popupBgView.setAlpha(0f);
		} else if (firstVisibleItem == 1) {
			if (listViewOffset < (headerHeight - popupBgHeight))
				popupBgView.setAlpha(listViewOffset * 0.9f / (headerHeight - popupBgHeight));
			else
				popupBgView.setAlpha(0.9f);
		} else {
			popupBgView.setAlpha(0.9f);
		}
	}

	/**
	 * 下拉刷新，向下加载更多  XriskListView回调函数
	 */
	@Override
	public void onRefresh() {
		// 这里可以进行刷新的网络操作
		pageNum = 0;
		// Tag 1 marks a refresh for BorrowListCallback, starting again from page 0.
		loadBorrows(1);
	}

	/**
	 * 上拉加载，向上刷新更多  XriskListView回调函数
	 */
	@Override
	public void onLoadMore() {
		// 这里可以进行加载更多的网络操作
		pageNum = pageNum + 1;
		// Tag 2 marks a load-more; pageNum is advanced first, so the next page is requested.
		loadBorrows(2);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is always consumed and shows the exit dialog instead of finishing the activity;
		// other keys get the default handling.
		if (keyCode == event.KEYCODE_BACK) {
			handled = true;
			AppUtils.showExitDialog(IndexActivity.this);
		}
		return handled ? true : super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume.
		MobclickAgent.onPageEnd("HomeActivity");
		//友盟统计时长
		MobclickAgent.onPause(this);
		// Dismissed on pause so the popup does not stay up past the visible activity; onResume or
		// the next focus change shows it again.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomeActivity"); //统计页面
		//友盟统计时长
		MobclickAgent.onResume(this);

		// Shown again only when focus was last reported as true; otherwise onWindowFocusChanged
		// shows it when focus arrives.
		if (windowFocused) {
			popupWindow.showAtLocation((View) findViewById(R.id.rl_index_activity), Gravity.TOP, 0, getVisibleTop());
		}
	}

	private void loadBorrows(int tag) {
		// Ten items per page, and pageNum is the page index: after two load-mores the URL ends in
		// pagenum=2.
		url = AppConfig.BASE_URL + "/mobile/borrows?pagesize=10&pagenum=" + pageNum;
		ImageLoaderManager.sendRequest(this, url, "", "",
				new BorrowListCallback(this, tag));
	}


}
