/*
 * Hosts the app's four main tabs and the gesture lock check. onCreate starts the push, update,
 * upgrade-info and force-message requests, adds the tab activities to the TabHost and picks the
 * start tab from the tab_tag extra, which onNewIntent repeats for later launches. The RadioGroup
 * and TabHost are kept on the same tab through tabIdForTag and onCheckedChanged. While the user is
 * online, onResume fetches the red bonus flag and sends users without a gesture pattern to set one
 * up. checkLockScreen runs at creation and on screen-on broadcasts, and opens LockActivity only
 * when more than ten minutes have passed since lastLockTime.
 */
package com.belnodex.wangcai.common.activities;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.homepage.activities.IndexActivity;
import com.belnodex.wangcai.news.activities.NewsActivity;
import com.belnodex.wangcai.usercenter.gusturelock.activities.LockActivity;
import com.belnodex.wangcai.usercenter.gusturelock.activities.LockSetupActivity;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.more.activities.MoreActivity;
import com.belnodex.wangcai.usercenter.activities.UserCenterActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.util.HttpUtil;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.common.utils.AppPrefs;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ForceMessage;

public class HomeActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener {
	private RadioGroup radioGroup;
	private TabHost tabHost;
	private RelativeLayout redBonusView;
	private ScreenReceiver screenReceiver;
	/**
	 * Static, so shared by every instance; set when LockActivity is launched, and while true,
	 * screen-on broadcasts skip the lock check.
	 */
	public static boolean isLocked = false;
	/**
	 * Time in milliseconds of the last lock launch; starting at 0 means the first check in a
	 * process always locks.
	 */
	public static long lastLockTime = 0;
	private long currentTime;
	/** Force messages of the last answer, and those the message dialog shows. */
	List<ForceMessage> forceMessages, dialogMessages;
	private HomeActivityHandler handler = new HomeActivityHandler(this);
	private IntentFilter screenFilter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// 初始化推送插件
		PushAgent.getInstance(this).onAppStart();
		MainApplication.attach(this);
		MainApplication.getInstance().showNetworkErrorDialog(this);

		// 初始化自动更新检查
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		// Both answers are handled by callbacks; only the force-message request sends the stored
		// user token.
		ImageLoaderManager.sendRequest(this, AppConfig.UPGRADE_INFO_URL, "", "", new UpgradeInfoCallback(this));
		ImageLoaderManager.sendRequest(this, AppConfig.FORCE_MESSAGE_URL, AppPrefs.getUserToken(this), "", new ForceMessageCallback(this));

		radioGroup = (RadioGroup) this.findViewById(R.id.home_radio_button_group);
		// The tab tags added below must match the strings used in tabIdForTag and
		// onCheckedChanged, which map radio buttons to tabs by tag.
		tabHost = getTabHost();
		// 获取主页需要引用的Activity页面
		Intent intentIndex = new Intent(this, IndexActivity.class);
		Intent intentNews = new Intent(this,NewsActivity.class);
		Intent intentUserCenter = new Intent(this, UserCenterActivity.class);
		Intent intentMore = new Intent(this, MoreActivity.class);

		// 添加到主页面中
		tabHost.addTab(tabHost.newTabSpec("news_activity").setIndicator(
				"news_activity").setContent(intentNews));
		tabHost.addTab(tabHost.newTabSpec("index_activity").setIndicator(
				"index_activity").setContent(intentIndex));
		tabHost.addTab(tabHost.newTabSpec("user_center_activity")
				.setIndicator("user_center_activity").setContent(intentUserCenter));
		tabHost.addTab(tabHost.newTabSpec("more_activity")
				.setIndicator("more_activity").setContent(intentMore));

		radioGroup.setOnCheckedChangeListener(this);

		redBonusView = (RelativeLayout) this.findViewById(R.id.menu2);

		// 注册屏幕广播
		screenFilter=new IntentFilter();
		// The receiver's constructor adds the screen-on and screen-off actions to screenFilter, so
		// the filter must exist before this line and be registered only after it.
		screenReceiver = new ScreenReceiver();
		
		/**
		 * 根据intent进入指定tab
		 */
		String tag = getIntent().getStringExtra("tab_tag");

		// A missing or empty tab_tag opens the index tab; an unrecognised tag still checks the
		// index radio button, because tabIdForTag falls back to it.
		if (!TextUtils.isEmpty(tag)) {
			tabHost.setCurrentTabByTag(tag);
			radioGroup.check(tabIdForTag(tag));
		} else {
			tabHost.setCurrentTabByTag("index_activity");
			radioGroup.check(tabIdForTag("index_activity"));
		}
		
		/**
		 * 注册屏幕广播
		 */
		registerReceiver(screenReceiver, screenFilter);
		checkLockScreen();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        
		/**
		 * 根据intent进入指定tab
		 */
		String tag = intent.getStringExtra("tab_tag");

		if (!TextUtils.isEmpty(tag)) {
			tabHost.setCurrentTabByTag(tag);
			radioGroup.check(tabIdForTag(tag));
		} else {
			tabHost.setCurrentTabByTag("index_activity");
			radioGroup.check(tabIdForTag("index_activity"));
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {

		case R.id.home_tab_index:
			tabHost.setCurrentTabByTag("index_activity");
			break;
			
		case R.id.home_tab_news:
			tabHost.setCurrentTabByTag("news_activity");
			break;

		case R.id.home_tab_usercenter:
			// The user-center tab needs a login. Online users also mark red bonus messages as
			// read. Others get the login screen and are sent back to the index tab, and checking
			// the index button calls this method again with the index case.
			if (AppPrefs.isOnline(getApplication())) {
				tabHost.setCurrentTabByTag("user_center_activity");
				(new ReadRedBonusTask()).execute(new String[0]);
			} else {
				startActivity(new Intent(this, LoginActivity.class));
				tabHost.setCurrentTabByTag("index_activity");
				radioGroup.check(R.id.home_tab_index);
			}
			break;
		case R.id.home_tab_more:
			tabHost.setCurrentTabByTag("more_activity");
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomeActivity"); 
		MobclickAgent.onResume(this);
		// 根据当前tabTag设置当前RadioButton
		radioGroup.check(tabIdForTag(tabHost.getCurrentTabTag()));

		// Each resume while online re-reads the red bonus flag. With no gesture pattern stored, it
		// also shows a tip and opens the pattern setup screen.
		if (AppPrefs.isOnline(getApplication())) {
			(new FetchRedBonusTask()).execute(new String[0]);

			// 检查是否设置了手势密码
			if (TextUtils.isEmpty(AppPrefs.getGesturePattern(getApplication()))) {
				ToastUtil.show(this, getString(R.string.gusturelock_tips),
						Toast.LENGTH_LONG);
				Intent intent = new Intent(this, LockSetupActivity.class);
				startActivity(intent);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(screenReceiver);
	}

	/**
	 * 根据tag获取radiobutton的ID
	 */
	private static int tabIdForTag(String tag) {
		// Unknown or null tags fall back to the index button.
		int id = R.id.home_tab_index;

		if(TextUtils.equals(tag, "index_activity")){
			id = R.id.home_tab_index;
		}else if(TextUtils.equals(tag, "news_activity")){
			id = R.id.home_tab_news;
		}else if (TextUtils.equals(tag, "user_center_activity")) {
			id = R.id.home_tab_usercenter;
		} else if (TextUtils.equals(tag, "more_activity")) {
			id = R.id.home_tab_more;
		}

		return id;
	}

	/**
	 * 读取未读红包信息
	 */
	private final class ReadRedBonusTask extends AsyncTask {
		private ReadRedBonusTask() {
			super();
		}

		protected final Object doInBackground(Object[] params) {
			String url = AppConfig.baseUrl + "/mobile/readed_user_redbonus_message";
			return HttpUtil.request(MainApplication.getInstance().getHttpClient(), url,
					AppPrefs.getUserToken(getApplication()));
		}

		protected final void onPostExecute(Object result) {
			super.onPostExecute(result);
			Message message = (Message) result;
			// Failed or missing results are ignored silently, as are bodies that are not JSON.
			if ((message == null) || (message.arg1 != 1))
				return;
			try {
				JSONObject json = new JSONObject(
						message.obj.toString());
				String status = json.getString("status");
				// On status 1 the red bonus marker is hidden.
				if ((TextUtils.equals(status, "1"))) {
					redBonusView.setVisibility(View.INVISIBLE);
				}
				return;
			} catch (JSONException e) {
				return;
			}
		}

		protected final void onPreExecute() {
			super.onPreExecute();

		}
	}

	/**
	 * 异步获取用户红包消息
	 */
	private final class FetchRedBonusTask extends AsyncTask {
		private FetchRedBonusTask() {
			super();
		}

		protected final Object doInBackground(Object[] params) {
			String url = AppConfig.baseUrl
					+ "/mobile/fetch_user_redbonus_message";
			return HttpUtil.request(MainApplication.getInstance().getHttpClient(), url,
					AppPrefs.getUserToken(getApplication()));
		}

		protected final void onPostExecute(Object result) {
			super.onPostExecute(result);
			Message message = (Message) result;
			if ((message == null) || (message.arg1 != 1))
				return;

			try {
				JSONObject json = new JSONObject(
						message.obj.toString());
				String status = json.getString("status");
				String data = json.getString("data");

				// The marker shows only when status is 1 and data is not the string 0: data 3
				// shows it and stores the notice flag, while data 0 leaves everything as it is.
				// This task never hides the marker.
				if ((TextUtils.equals(status, "1"))
						&& (!TextUtils.equals(data, "0"))) {
					redBonusView.setVisibility(View.VISIBLE);

					AppPrefs.setRedBonusNotice(getApplication(), true);
				}

				return;
			} catch (JSONException e) {
				return;
			}
		}

		protected final void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	/**
	 * Does nothing when logged out or when no gesture pattern is stored.
	 */
	private void checkLockScreen() {
		if (!AppPrefs.isOnline(getApplication())) {
		} else {
			String gesturePwd = AppPrefs.getGesturePattern(getApplication());
			
			if (!TextUtils.isEmpty(gesturePwd)) {
				currentTime=System.currentTimeMillis();
				// The window is 10*60*1000 = 600000 ms. After a lock at time t, a screen-on at t+5
				// minutes does nothing and one at t+11 minutes locks again, because lastLockTime
				// moves only when a lock is launched.
				if(currentTime>lastLockTime+10*60*1000){
					lastLockTime=currentTime;
					startActivity(new Intent(HomeActivity.this, LockActivity.class));
					isLocked=true;
				}
			}
		}
	}
	
	/**
	 * 接收屏幕的广播
	 */
	private final class ScreenReceiver extends  BroadcastReceiver {
		public ScreenReceiver(){
			screenFilter.addAction("android.intent.action.SCREEN_ON");
	        screenFilter.addAction("android.intent.action.SCREEN_OFF");
		}
		
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Only screen-on is acted on; the screen-off action added in the constructor reaches
			// onReceive but is ignored.
			if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
				if(!isLocked){
					checkLockScreen();
				}
			}
		}
	}

	/** Shows the first of the force messages in the message dialog. */
	void showForceDialog() {
		// dialogMessages refers to the same list as forceMessages, not a copy; the handler then
		// gets empty message 0.
		dialogMessages = forceMessages;
		handler.sendEmptyMessage(0);
	}
}
