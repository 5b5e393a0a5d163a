/*
 * Drives the home screen: a pull-to-refresh list of borrow items under a header that holds an
 * auto-scrolling banner pager, four shortcut buttons and a title popup whose background fades in
 * as the list scrolls. Borrow items arrive by two routes that parse the same JSON the same way,
 * BorrowListTask and broadcasts caught by HomeDataReceiver; both replace the list and the cache
 * when arg2 is 1, append otherwise, and fall back to the cached list on failure. Banners start as
 * seven empty placeholders and are replaced once BannerLoadTask gets a non-empty list, which it
 * signals to the handler with message 0. The recharge button chains RealNameCheckTask into
 * RechargeBindTask, passing the real name and card id through activity fields.
 */
package com.belnodex.wangcai;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.ui.dialog.IndexTipsOneDialogActivity;
import com.belnodex.wangcai.usercenter.AutoFinanceActivity;
import com.belnodex.wangcai.usercenter.redbonus.activities.UserCenterDetailActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import unnamed.AppInitializer;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.DateUtils;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.util.HttpUtil;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.MainApplication;
import unnamed.EventTracker;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.widgets.DialogFactory;
import com.belnodex.wangcai.common.widgets.XRiskListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BorrowListAdapter;
import unnamed.BorrowInfo;
import unnamed.BorrowDao;

public class IndexActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
		XRiskListView.XListViewListener {
	public static String PAY_INPUT = "pay_input";
	private XRiskListView listView;
	private BorrowListAdapter borrowAdapter;
	/**
	 * Backing list shared with borrowAdapter; tasks and the receiver clear and refill it in place
	 * rather than reassigning it, because the adapter was built around this same list object.
	 */
	private List<BorrowInfo> borrowList;
	/**
	 * Holds the last replaced borrow list under the key "borrow_list"; every network or parse
	 * failure reloads borrowList from it.
	 */
	private BorrowDao dataCache;
	/**
	 * Used only for the first refreshBanners call; every later call builds a fresh
	 * BannerPagerAdapter into bannerPagerAdapter.
	 */
	private PagerAdapter headerPagerAdapter; // viewpager目前用到的adapter，复用
	private PagerAdapter bannerPagerAdapter; // viewpager目前用到的adapter，复用
	private HomeDataReceiver homeDataReceiver;
	/**
	 * Stays null until HomeDataReceiver's constructor fills it with the home-page data action.
	 */
	private IntentFilter receiverFilter;
	private PopupWindow popupWindow;
	private ImageView popupBackground;
	private RelativeLayout popupTitle;
	/**
	 * Set to bannerViews.size() at the end of each refreshBanners run.
	 */
	int bannerCount;
	ViewPager bannerPager;
	LinearLayout dotsLayout;
	ImageView indicatorImage;
	/**
	 * Pixel width of the unfocused indicator drawable, used as both width and height of every dot.
	 */
	int indicatorWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		PushAgent.getInstance(this).onAppStart();
		MainApplication.addActivity(this);
		// 初始化
		dataCache = new BorrowDao(this);
		// 初始化借款标列表
		borrowList = new ArrayList<BorrowInfo>();
		// 加载引导图header
		RelativeLayout header = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.viewpager_header, null, false);
		// 修改header的高度适应不同变辨率
		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getResources().getDimension(R.dimen.header_height)
						/ (getApplicationContext().getResources().getDisplayMetrics().densityDpi / 160.0F), getResources()
						.getDisplayMetrics()));
		// The height above turns header_height from pixels into dp by dividing by densityDpi/160,
		// then back into pixels with applyDimension; e.g. 300px at densityDpi 480 gives 100dp, and
		// 300px again when metrics.density is 3. AbsListView params are used because the header
		// lives inside the list.
		header.setLayoutParams(headerParams);

		// 引导图
		bannerPager = (ViewPager) header.findViewById(R.id.tuijian_pager);
		// All four shortcut buttons share onClick, which tells them apart by view id.
		header.findViewById(R.id.tv_recharge).setOnClickListener(this);
		header.findViewById(R.id.tv_auto_financial).setOnClickListener(this);
		header.findViewById(R.id.tv_red_envelope).setOnClickListener(this);
		header.findViewById(R.id.tv_help).setOnClickListener(this);

		listView = (XRiskListView) findViewById(R.id.dlv_main);
		// The header is added before setAdapter below; older Android versions reject header views
		// added after an adapter is set.
		listView.addHeaderView(header);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnScrollListener(this);

		// 抓取借款标列表,获取新的数据
		new BorrowListTask().execute(new Integer[] { 1 });
		// 初始化adapter
		borrowAdapter = new BorrowListAdapter(this, borrowList);
		// The first page request above is started before the adapter exists, but its onPostExecute
		// runs on the main thread only after onCreate returns, so borrowAdapter is set by then.
		listView.setAdapter(borrowAdapter);
		dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);
		// Dots are only built later by updateIndicators, so the container starts empty.
		dotsLayout.removeAllViews();
		indicatorWidth = BitmapFactory.decodeResource(IndexActivity.this.getResources(), R.drawable.page_indicator_unfocused)
				.getWidth();

		// If the adapter cannot be built, headerPagerAdapter stays null and the first
		// refreshBanners call gives the pager a null adapter.
		try {
			headerPagerAdapter = new HeaderPagerAdapter(this);
		} catch (Exception e) {

		}

		// initBanners needs bannerPager and headerPagerAdapter from above, so it must run after
		// both are assigned.
		initBanners();

		// popupWindow
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = mLayoutInflater.inflate(R.layout.layout_pop_home_title, null);
		// The title popup spans the screen width; it is shown later in onWindowFocusChanged, once
		// the activity window is attached and can anchor it.
		popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupBackground = (ImageView) layout.findViewById(R.id.iv_pop_bg);
		popupTitle = (RelativeLayout) layout.findViewById(R.id.rl_pop_title);
		// Banner results arrive on the main thread after onCreate and clear the placeholder URLs
		// and views before new ones are added.
		new BannerLoadTask().execute();
		// 注册广播接收者
		homeDataReceiver = new HomeDataReceiver();
		// receiverFilter is filled in HomeDataReceiver's constructor, so the receiver has to be
		// created on the line before this registration.
		registerReceiver(homeDataReceiver, receiverFilter);
		AppInitializer.init(this);

		// The tips dialog activity opens only once, since the flag is cleared before it starts.
		if (AppPrefs.isFirstTips(this)) {
			AppPrefs.clearFirstTips(this);
			Intent showInPopTips = new Intent(this, IndexTipsOneDialogActivity.class);
			startActivity(showInPopTips);
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs every time the window regains focus, so the popup is shown again after returning
		// from another screen; it is pushed down by the top of the visible display frame so it
		// sits below the status bar.
		if (hasFocus == true) {
			View rootView = findViewById(R.id.rl_index_activity);
			Rect rect = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			popupWindow.showAtLocation(rootView, Gravity.TOP, 0, rect.top);
		}
	}

	// 重写onClick方法实现首页各个控件的响应
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_recharge: {
			EventTracker.onEvent("user_center_recharge");
			// Recharge needs a logged-in user; otherwise the login screen opens and no request is
			// made.
			if (!AppPrefs.isOnline(getApplication())) {
				Intent loginIntent = new Intent(IndexActivity.this, LoginActivity.class);
				startActivity(loginIntent);
			} else {
				// Starts the two-step chain: a real-name check whose success starts
				// RechargeBindTask.
				new RealNameCheckTask().execute();
			}
		}
			break;
		case R.id.tv_auto_financial:
			navIntent = new Intent(IndexActivity.this, AutoFinanceActivity.class);
			startActivity(navIntent);
			break;
		case R.id.tv_red_envelope: {
			navIntent = new Intent(IndexActivity.this, UserCenterDetailActivity.class);
			navIntent.putExtra("tag", "red");
			startActivity(navIntent);
			// The red bonus notice flag is cleared right after the detail screen is started.
			AppPrefs.setRedBonusNotice(getApplication(), false);
		}
			break;
		case R.id.tv_help:
			AppUtils.openH5Page(IndexActivity.this, "帮助中心", "http://ued.example/app/page/help/help.html");
			break;
		}
	}

	private int pageNum = 0;
	/**
	 * Reused by onClick for each navigation; it holds only the last intent started.
	 */
	private Intent navIntent;

	/**
	 * bankCardId and realName are written by RealNameCheckTask and read by RechargeBindTask when
	 * it builds the recharge intent, so they are only filled after a successful real-name check.
	 */
	String bankCardId;
	/**
	 * bankInfo and bindFlag keep the data from the last successful RechargeBindTask reply.
	 */
	JSONObject bankInfo;
	String bindFlag;
	String realName = null;

	/**
	 * 重建指示点，position对应的点为选中状态
	 */
	static void updateIndicators(IndexActivity activity, int position) {
		activity.dotsLayout.removeAllViews();
		// One dot per entry in bannerImageUrls, so the dot count follows the banner count; e.g.
		// three URLs and position 1 give unfocused, focused, unfocused.
		activity.indicators = new ImageView[activity.bannerImageUrls.size()];
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(activity.indicatorWidth, activity.indicatorWidth);
		// Each dot gets a 10px margin on both sides, so neighbouring dots sit 20px apart.
		params.setMargins(10, 0, 10, 0);
		for (int i = 0; i < activity.bannerImageUrls.size(); i++) {
			activity.indicatorImage = new ImageView(activity);
			activity.indicatorImage.setLayoutParams(params);
			activity.indicators[i] = activity.indicatorImage;
			if (i == position) {
				activity.indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				activity.indicators[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			activity.dotsLayout.addView(activity.indicators[i]);
		}
		activity.dotsLayout.setBackgroundResource(R.drawable.shape_translucent_bg);
	}

	/**
	 * Clears firstLoad and always returns false, whatever the previous state.
	 */
	static boolean clearFirstLoad(IndexActivity activity) {
		activity.firstLoad = false;
		return false;
	}

	/**
	 * Posts the user token to /user/checkRealName while a loading dialog opened in onPreExecute is
	 * shown; with the raw AsyncTask type, doInBackground hands onPostExecute a Message typed as
	 * Object.
	 */
	final class RealNameCheckTask extends AsyncTask {
		Dialog progressDialog;

		private RealNameCheckTask() {
		}

		protected final Object doInBackground(Object[] params) {
			String url = AppConfig.BASE_URL + "/user/checkRealName";
			String token = AppPrefs.getUserToken(getApplication());
			// The returned Message is read in onPostExecute as arg1 1 for a reply, 0 for a timeout
			// and -1 for an HTTP error, with the reply body in obj.
			return HttpUtil.post(MainApplication.getInstance().getHttpClient(), url, token);
		}

		protected final void onPostExecute(Object result) {
			boolean status;
			Message message = (Message) result;
			super.onPostExecute(message);
			// The dialog is created in onPreExecute, which always runs before this method, so it
			// is set here.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (message.arg1 == 1) {
				try {
					JSONObject resultJson = new JSONObject(message.obj.toString());
					// The reply is accepted when its top-level status is "1"; whether the user is
					// verified is the separate status inside the data string.
					if (TextUtils.equals(resultJson.getString("status"), "1")) {
						String data = resultJson.getString("data");
						if (!TextUtils.isEmpty(data)) {
							JSONObject userInfoJson = new JSONObject(data);
							// Only an inner status of "1" counts as verified and stores realname
							// and card_id for the recharge step; "0", any other value, or empty
							// data all lead to the confirm dialog.
							if (TextUtils.equals(userInfoJson.getString("status"), "1")) {
								status = true;
								realName = userInfoJson.getString("realname");
								bankCardId = userInfoJson.getString("card_id");
							} else if (TextUtils.equals(userInfoJson.getString("status"), "0")) {
								status = false;
							} else {
								status = false;
							}
						} else
							status = false;
						if (status) {
							// Started only after realName and bankCardId are set, since
							// RechargeBindTask copies them into the recharge intent.
							new RechargeBindTask().execute();
						} else {
							DialogUtils.buildConfirmDialog(IndexActivity.this, getString(R.string.message_no_real_name), getString(R.string.dialog_ok),
									getString(R.string.dialog_cancel), new NoRealNameDialogListener(IndexActivity.this)).show();
						}
					} else {
						// A top-level status other than "1" shows the server's own message text.
						ToastUtil.show(IndexActivity.this, resultJson.getString("message"), Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					// A malformed body or a missing key lands here and shows the generic HTTP
					// error.
					ToastUtil.show(IndexActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
				}
			} else if (message.arg1 == 0) {
				ToastUtil.show(IndexActivity.this, getString(R.string.timeout), Toast.LENGTH_SHORT);
			} else if (message.arg1 == -1) {
				ToastUtil.show(IndexActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
			}
		}

		protected final void onPreExecute() {
			super.onPreExecute();
			progressDialog = DialogFactory.createLoadingDialog(IndexActivity.this, "实名认证验证中，请稍候");
			progressDialog.show();
		}
	}

	/**
	 * Second recharge step: posts the token to /mobile/recharge/to and routes the user by the
	 * bindFlag in the reply, with its own loading dialog.
	 */
	final class RechargeBindTask extends AsyncTask {
		Dialog progressDialog;

		private RechargeBindTask() {
		}

		protected final Object doInBackground(Object[] params) {
			String url = AppConfig.BASE_URL + "/mobile/recharge/to";
			String token = AppPrefs.getUserToken(getApplication());
			return HttpUtil.post(MainApplication.getInstance().getHttpClient(), url, token);
		}

		protected final void onPostExecute(Object result) {
			Message message = (Message) result;
			super.onPostExecute(message);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (message.arg1 == 1) {
				try {
					JSONObject resultJson = new JSONObject(message.obj.toString());
					// Unlike the other replies handled in this class, success here is a top-level
					// status of "0".
					if (TextUtils.equals(resultJson.getString("status"), "0")) {
						bankInfo = new JSONObject(resultJson.getString("data").toString());

						if (!TextUtils.isEmpty(bankInfo.toString())) {
							bindFlag = bankInfo.getString("bindFlag");
							// bindFlag is parsed as an integer: 4 shows the card binding dialog,
							// any other positive value opens BankRechargeActivity, and zero or
							// below asks whether to bind a card; e.g. "2" opens recharge and "0"
							// the bind prompt.
							if (Integer.valueOf(bindFlag) > 0) {
								if (Integer.valueOf(bindFlag) == 4) {
									AppUtils.showCardBindingDialog(IndexActivity.this);
								} else {
									// The extras carry bank and account from this reply plus the
									// real name and card id saved by RealNameCheckTask.
									Intent intent = new Intent(IndexActivity.this, BankRechargeActivity.class);
									intent.putExtra("bank", bankInfo.getString("bank"));
									intent.putExtra("bank_code", bankInfo.getString("account"));
									intent.putExtra("bank_realname", realName);
									intent.putExtra("bank_card_id", bankCardId);
									startActivity(intent);
								}
							} else {
								DialogUtils.buildConfirmDialog(IndexActivity.this, getString(R.string.message_no_bind_bankcard),
										getString(R.string.dialog_ok), getString(R.string.dialog_cancel), new NoBankCardDialogListener(IndexActivity.this)).show();

							}
						}

					} else {
						ToastUtil.show(IndexActivity.this, resultJson.getString("message"), Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					ToastUtil.show(IndexActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
				}
			} else if (message.arg1 == 0) {
				ToastUtil.show(IndexActivity.this, getString(R.string.timeout), Toast.LENGTH_SHORT);
			} else if (message.arg1 == -1) {
				ToastUtil.show(IndexActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
			}
		}

		protected final void onPreExecute() {
			super.onPreExecute();
			progressDialog = DialogFactory.createLoadingDialog(IndexActivity.this, "绑卡验证中，请稍候...");
			progressDialog.show();
		}
	}

	// ViewPager资源id
	private int[] bannerResIds = { R.drawable.banner0, R.drawable.banner1, R.drawable.banner2, R.drawable.banner3,
			R.drawable.banner4, R.drawable.banner5, R.drawable.banner6, R.drawable.banner_blank, R.drawable.banner_blank,
			R.drawable.banner_blank, R.drawable.banner_blank };
	// Banner pager
	ArrayList<View> bannerViews = new ArrayList<View>();

	/**
	 * Rebuilt from scratch by updateIndicators on every call.
	 */
	ImageView[] indicators; // 指示原点

	int currentBanner = 0; // 当前位置
	/**
	 * Set to false only through clearFirstLoad.
	 */
	boolean firstLoad = true;
	/**
	 * bannerImageUrls and bannerClickUrls are parallel lists: index i of each belongs to the same
	 * banner, and both are cleared and refilled together.
	 */
	ArrayList<String> bannerImageUrls = new ArrayList<String>();
	ArrayList<String> bannerClickUrls = new ArrayList<String>();
	/**
	 * Seven placeholders set the number of empty banners shown before BannerLoadTask replaces
	 * them.
	 */
	private String[] bannerPlaceholders = { "", "", "", "", "", "", "" };

	private void initBanners() {
		// Each placeholder adds an empty image URL and a matching click URL, keeping the two lists
		// the same length.
		for (int i = 0; i < bannerPlaceholders.length; i++) {
			bannerImageUrls.add("");
			bannerClickUrls.add(bannerPlaceholders[i]);
		}
		refreshBanners();
	}

	/**
	 * 载入banner
	 */
	final void refreshBanners() {
		try {
			// Views are appended to bannerViews, so a caller must clear it first, as
			// BannerLoadTask does, or each call adds another full set of views.
			for (int i = 0; i < bannerImageUrls.size(); i++) {
				View bannerView = getLayoutInflater().inflate(R.layout.tuijian_header, null);
				ImageView img = (ImageView) bannerView.findViewById(R.id.tuijian_header_img);
				ImageLoaderManager.getInstance(this).loadImage(bannerImageUrls.get(i), img);
				bannerViews.add(bannerView);
			}
			bannerCount = bannerViews.size();
			// The first call uses headerPagerAdapter; every later call builds a new
			// BannerPagerAdapter, and the pager is given null first so the old adapter is detached
			// before the new one is set.
			if (bannerFirstAdapter) {
				bannerFirstAdapter = false;
				bannerPager.setAdapter(null);
				bannerPager.setAdapter(headerPagerAdapter);
			} else {
				bannerPagerAdapter = new BannerPagerAdapter(this);
				bannerPager.setAdapter(null);
				bannerPager.setAdapter(bannerPagerAdapter);
			}
			// banner页面切换监听
			bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));

			autoScrollTask = new BannerScrollRunnable(this);
			// The auto-scroll runnable is rebuilt on every call but posted only once, 200 ms after
			// the first call, because bannerAutoScroll is cleared then.
			if (bannerAutoScroll) {
				bannerAutoScroll = false;
				bannerPager.postDelayed(autoScrollTask, 200);
			}
		} catch (Exception e) {
		}
	}

	Runnable autoScrollTask; // 自动轮播切换的task
	private boolean bannerAutoScroll = true; // 是否自动轮播
	private boolean bannerFirstAdapter = true; // 判断为第一次适配器更新
	/**
	 * Receives message 0 from BannerLoadTask once new banner URLs are stored.
	 */
	private Handler handler = new IndexHandler(this);

	/**
	 * 监听listview是否滑动主页面，如果没滑动，popupWindow不显示
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Both heights are read on every scroll event, so they are 0 until layout has happened.
		float bgHeight = popupBackground.getHeight();
		int bannerHeight = bannerPager.getHeight(); // 轮播的高度

		// scrolledHeight is how far the first visible child has moved above the list top, or 0
		// when the list has no children.
		float scrolledHeight = listView.getChildAt(0) == null ? 0 : -listView.getChildAt(0).getTop();
		// The title is hidden only while the list rests at its very top, with the first child at 0
		// and the second below it; any scroll shows it again.
		if (listView.getChildAt(0) != null && listView.getChildAt(0).getTop() == 0
				&& listView.getChildAt(1) != null && listView.getChildAt(1).getTop() > 0) {
			popupTitle.setVisibility(View.INVISIBLE);
		} else {
			popupTitle.setVisibility(View.VISIBLE);
		}

		if (firstVisibleItem == 0) { // 滚动到顶部时，popup_title完全透明
			popupBackground.setAlpha((float) 0);
		} else if (firstVisibleItem == 1) { // 随滚动距离渐变透明度
			// While item 1 is the first visible one, alpha grows linearly up to 0.9 over the
			// banner height minus the background height; e.g. banner 400px, background 100px and
			// 150px scrolled give 150 * 0.9 / 300 = 0.45.
			if (scrolledHeight < bannerHeight - bgHeight) {
				popupBackground.setAlpha(scrolledHeight * 0.9f / (bannerHeight - bgHeight));
			} else {
				popupBackground.setAlpha(0.9f);
			}
		} else { // 当滚出屏幕时popup_title为完全不透明
			popupBackground.setAlpha(0.9f);
		}

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public final void onRefresh() {
		// A refresh goes back to page 0 and passes 1, so the result replaces borrowList and the
		// cache.
		pageNum = 0;
		new BorrowListTask().execute(new Integer[] { 1 });
	}

	/**
	 * 加载下一页数据
	 */
	@Override
	public final void onLoadMore() {
		// pageNum is raised before the request so the task asks for the next page; 2 means results
		// are appended and the cache is left alone.
		pageNum++;
		new BorrowListTask().execute(new Integer[] { 2 });
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * 广播获取首页数据
	 */
	private final class HomeDataReceiver extends BroadcastReceiver {

		/**
		 * The constructor fills the activity's receiverFilter with the single home-page data
		 * action, so creating the receiver must precede registerReceiver.
		 */
		public HomeDataReceiver() {
			receiverFilter = new IntentFilter();
			receiverFilter.addAction("com.belnodex.wangcai.homepage.data");
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			// The extras mirror a Message: result_obj is the body, result_arg1 of 1 means a reply,
			// and result_arg2 of 1 means replace rather than append; missing ints default to 0.
			String resultObj = intent.getStringExtra("result_obj");
			int resultArg1 = intent.getIntExtra("result_arg1", 0);
			int resultArg2 = intent.getIntExtra("result_arg2", 0);

			if (resultArg1 == 1) {
				try {
					// 将数据转换为json格式
					JSONObject resultJson = new JSONObject(resultObj);
					// Only a result of "SUCCESS" changes the list; any other value leaves the list
					// and adapter as they were.
					if (TextUtils.equals(resultJson.getString("result"), "SUCCESS")) {
						// 如果arg2等于1，清空borrowList
						if (resultArg2 == 1) {
							borrowList.clear();
						}
						// 创建数据对象
						JSONObject dataJson;
						// 创建存放数据的数组对象
						JSONArray dataArray = resultJson.getJSONArray("data");
						for (int i = 0; i < dataArray.length(); i++) {
							// 装载每条数据
							dataJson = new JSONObject(dataArray.get(i).toString());
							BorrowInfo borrowItem = new BorrowInfo();
							// account is divided by 10000 before being stored as text, e.g. 50000
							// becomes "5.0".
							borrowItem.account = String.valueOf(dataJson.getDouble("account") / 10000.0);
							borrowItem.addTime = dataJson.getString("addtime");
							borrowItem.borrowAccountWait = dataJson.getString("borrow_account_wait");
							borrowItem.borrowAccountYes = dataJson.getString("borrow_account_yes");
							borrowItem.borrowAccountScale = dataJson.getString("borrow_account_scale");
							borrowItem.borrowApr = dataJson.getString("borrow_apr");
							borrowItem.borrowEndTime = dataJson.getString("borrow_end_time");
							borrowItem.borrowFullStatus = dataJson.getString("borrow_full_status");
							borrowItem.borrowNid = dataJson.getString("borrow_nid");
							borrowItem.borrowPeriod = dataJson.getString("borrow_period");
							borrowItem.borrowStatus = dataJson.getString("borrow_status");
							borrowItem.name = dataJson.getString("name");
							borrowItem.repayAccountWait = dataJson.getString("repay_account_wait");
							borrowItem.repayAccountYes = dataJson.getString("repay_account_yes");
							borrowItem.repayAdvanceStatus = dataJson.getString("repay_advance_status");
							borrowItem.status = dataJson.getString("status");
							borrowItem.tenderAccountMax = dataJson.getString("tender_account_max");
							borrowItem.tenderAccountMin = dataJson.getString("tender_account_min");
							// username is optional; every other key is required, and a missing one
							// throws into the catch below, which restores the cached list.
							if (dataJson.has("username")) {
								borrowItem.username = dataJson.getString("username");
							}
							borrowItem.vipSign = dataJson.getString("vip_sign");
							borrowItem.borrowContents = dataJson.getString("borrow_contents");
							borrowItem.borrowUse = dataJson.getString("borrow_use");
							borrowItem.borrowValidTime = dataJson.getString("borrow_valid_time");
							borrowList.add(borrowItem);
						}
						if (resultArg2 == 1) {
							// Only a replacing load rewrites the cache, so it holds the list as it
							// was after the last refresh.
							dataCache.save("borrow_list", borrowList);
						}
						// 连接数据适配器
						if (borrowAdapter == null) {
							borrowAdapter = new BorrowListAdapter(IndexActivity.this, borrowList);
							listView.setAdapter(borrowAdapter);
						} else {
							borrowAdapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					// A parse failure drops any items already added in this pass by reloading the
					// cached list.
					borrowList.clear();
					borrowList.addAll(dataCache.load("borrow_list"));
					borrowAdapter.notifyDataSetChanged();
				}

			} else {
				// Any arg1 other than 1 also falls back to the cached list.
				borrowList.clear();
				borrowList.addAll(dataCache.load("borrow_list"));
				new StringBuilder().append(String.valueOf(borrowList.size())).append("===").append(borrowList.toString());
				// 连接数据适配器
				if (borrowAdapter == null) {
					borrowAdapter = new BorrowListAdapter(IndexActivity.this, borrowList);
					listView.setAdapter(borrowAdapter);
				} else {
					borrowAdapter.notifyDataSetChanged();
				}
			}
			// 停止掉服务
			Intent stopIntent = new Intent();
			// After the data is handled, the service is stopped through an intent carrying the
			// same action string.
			stopIntent.setAction("com.belnodex.wangcai.homepage.data");
			stopService(stopIntent);
		}
	}

	/**
	 * 抓取banner 图片
	 */
	private final class BannerLoadTask extends AsyncTask {

		private BannerLoadTask() {
		}

		protected final Object doInBackground(Object[] params) {
			Map<String, String> requestMap = new HashMap<String, String>();
			// 增加版本号传送
			requestMap.put("version", "-1");
			// The request sends version "-1" in its form map.
			return HttpUtil.postWithExtra(MainApplication.getInstance().getHttpClient(), AppConfig.BANNER_URL, requestMap, "");
		}

		protected final void onPostExecute(Object result) {
			Message message = (Message) result;
			super.onPostExecute(message);
			if (message.arg1 == 1) {
				try {
					JSONObject jsonObject = new JSONObject(message.obj.toString());
					String status = jsonObject.getString("status");
					if (TextUtils.equals(status, "1")) {
						JSONArray data = jsonObject.getJSONArray("data");
						// An empty banner array keeps the current banners; only a non-empty one
						// clears URLs, click URLs and views before refilling them.
						if (data.length() > 0) {
							bannerImageUrls.clear();
							bannerClickUrls.clear();
							bannerViews.clear();
							for (int i = 0; i < data.length(); i++) {
								JSONObject json = new JSONObject(data.get(i).toString());
								String imgUrl = json.getString("src_url");
								String clickUrl = json.getString("click_url");
								bannerImageUrls.add(imgUrl);
								bannerClickUrls.add(clickUrl);
							}
							// 发送消息,更新ViewPager
							Message outMsg = new Message();
							// Message 0 tells the handler the banner lists now hold fresh URLs;
							// bannerViews is left empty at this point.
							outMsg.what = 0;
							handler.sendMessage(outMsg);
						}
					} else if (TextUtils.equals(status, "0")) {
					}
				} catch (JSONException e) {
					// Parse errors are only printed, and the current banners stay.
					e.printStackTrace();
				}
			}
		}

		protected final void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * 异步获取标列表
	 */
	private final class BorrowListTask extends AsyncTask {

		private BorrowListTask() {

		}

		protected final Object doInBackground(Object[] params) {
			Integer[] num = (Integer[]) params;
			String url = AppConfig.BASE_URL + "/mobile/borrows?pagesize=10&pagenum=" + pageNum;
			Message message = HttpUtil.get(MainApplication.getInstance().getHttpClient(), url, "");
			// pageNum is read when the task runs, and the mode passed to execute is copied into
			// arg2 so onPostExecute knows whether to replace or append.
			message.arg2 = num[0];
			return message;
		}

		protected final void onPostExecute(Object result) {
			// arg2=1代表刷新，清空原数据并将新抓取的数据覆盖缓存
			Message message = (Message) result;
			super.onPostExecute(message);
			// Both pull indicators are stopped and the refresh time updated whatever the result,
			// so the list never stays in a loading state.
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime(DateUtils.getCurrentTimeString());
			// A null message leaves the list untouched.
			if (message != null) {
				if (message.arg1 == 1) {
					try {
						// 将数据转换为json格式
						JSONObject jsonObject = new JSONObject(message.obj.toString());
						// 创建成功状态
						if (TextUtils.equals(jsonObject.getString("result"), "SUCCESS")) {
							// 如果arg2等于1，清空borrowList
							if (message.arg2 == 1) {
								borrowList.clear();
							}
							// 创建数据对象
							JSONObject dataJson;
							// 创建存放数据的数组对象
							JSONArray dataArray = jsonObject.getJSONArray("data");
							for (int i = 0; i < dataArray.length(); i++) {
								// 装载每条数据
								dataJson = new JSONObject(dataArray.get(i).toString());
								BorrowInfo borrowItem = new BorrowInfo();
								borrowItem.account = String.valueOf(dataJson.getDouble("account") / 10000.0);
								borrowItem.addTime = dataJson.getString("addtime");
								borrowItem.borrowAccountWait = dataJson.getString("borrow_account_wait");
								borrowItem.borrowAccountYes = dataJson.getString("borrow_account_yes");
								borrowItem.borrowAccountScale = dataJson.getString("borrow_account_scale");
								borrowItem.borrowApr = dataJson.getString("borrow_apr");
								borrowItem.borrowEndTime = dataJson.getString("borrow_end_time");
								borrowItem.borrowFullStatus = dataJson.getString("borrow_full_status");
								borrowItem.borrowNid = dataJson.getString("borrow_nid");
								borrowItem.borrowPeriod = dataJson.getString("borrow_period");
								borrowItem.borrowStatus = dataJson.getString("borrow_status");
								borrowItem.name = dataJson.getString("name");
								borrowItem.repayAccountWait = dataJson.getString("repay_account_wait");
								borrowItem.repayAccountYes = dataJson.getString("repay_account_yes");
								borrowItem.repayAdvanceStatus = dataJson.getString("repay_advance_status");
								borrowItem.status = dataJson.getString("status");
								borrowItem.tenderAccountMax = dataJson.getString("tender_account_max");
								borrowItem.tenderAccountMin = dataJson.getString("tender_account_min");
								if (dataJson.has("username")) {
									borrowItem.username = dataJson.getString("username");
								}
								borrowItem.vipSign = dataJson.getString("vip_sign");
								borrowItem.borrowContents = dataJson.getString("borrow_contents");
								borrowItem.borrowUse = dataJson.getString("borrow_use");
								borrowItem.borrowValidTime = dataJson.getString("borrow_valid_time");
								borrowList.add(borrowItem);
							}
							if (message.arg2 == 1) {
								dataCache.save("borrow_list", borrowList);
							}
							// 连接数据适配器
							if (borrowAdapter == null) {
								borrowAdapter = new BorrowListAdapter(IndexActivity.this, borrowList);
								listView.setAdapter(borrowAdapter);
							} else {
								borrowAdapter.notifyDataSetChanged();
							}
						}
					} catch (JSONException e) {
						// 数据获取异常，从缓存取数据
						borrowList.clear();
						borrowList.addAll(dataCache.load("borrow_list"));
						borrowAdapter.notifyDataSetChanged();
					}

				} else {
					borrowList.clear();
					borrowList.addAll(dataCache.load("borrow_list"));
					new StringBuilder().append(String.valueOf(borrowList.size())).append("===").append(borrowList.toString());
					// 连接数据适配器
					if (borrowAdapter == null) {
						borrowAdapter = new BorrowListAdapter(IndexActivity.this, borrowList);
						listView.setAdapter(borrowAdapter);
					} else {
						borrowAdapter.notifyDataSetChanged();
					}

				}
			}
		}

		protected final void onPreExecute() {
			super.onPreExecute();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and shows the exit dialog instead of finishing the activity; other keys
		// keep the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppUtils.showExitDialog(IndexActivity.this);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page timing is paired with onResume under the name HomeActivity.
		MobclickAgent.onPageEnd("HomeActivity");
		MobclickAgent.onPause(this);
		// The popup title is hidden while paused and shown again in onResume.
		if (popupTitle != null) {
			popupTitle.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomeActivity");
		MobclickAgent.onResume(this);
		if (popupTitle != null) {
			popupTitle.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销广播接收者
		unregisterReceiver(homeDataReceiver);
		// With the receiver released above, the popup is dismissed and the pending auto-scroll
		// runnable removed so nothing runs against the destroyed activity.
		popupWindow.dismiss();
		bannerPager.removeCallbacks(autoScrollTask);
	}
}
