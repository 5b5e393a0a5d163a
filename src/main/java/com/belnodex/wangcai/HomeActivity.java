package com.belnodex.wangcai;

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
import com.belnodex.wangcai.gusturelock.LockActivity;
import com.belnodex.wangcai.gusturelock.LockSetupActivity;
import com.belnodex.wangcai.login.LoginActivity;
import com.belnodex.wangcai.more.MoreActivity;
import com.belnodex.wangcai.usercenter.UserCenterActivity;
import com.belnodex.wangcai.util.ApiConfig;
import com.belnodex.wangcai.util.HttpUtil;
import com.belnodex.wangcai.util.MainApplication;
import com.belnodex.wangcai.util.ToastUtil;
import com.belnodex.wangcai.util.UserInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts four tabs (news, index, user center, more), and the radio group at the bottom mirrors the
 * current tab. The user center tab is only reachable while logged in.
 */
public class HomeActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener {
	private RadioGroup radioGroup;
	private TabHost tabHost;
	private RelativeLayout redBonusView;
	private ScreenReceiver screenReceiver;
	/**
	 * Static, so every HomeActivity instance shares it. It is set when LockActivity is started,
	 * and while it is true the screen-on broadcast skips the lock check.
	 */
	public static boolean lockShown = false;
	/**
	 * Static time in milliseconds of the last lock prompt. It starts at 0, so the first check
	 * after process start always shows the lock.
	 */
	public static long lastLockTime = 0;
	private long currentTime;
	private IntentFilter screenFilter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// 初始化推送插件
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		MainApplication.attach(this);
		MainApplication.getInstance().init((Context) this);

		// 初始化自动更新检查
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);

		radioGroup = (RadioGroup) this.findViewById(R.id.home_radio_button_group);
		tabHost = getTabHost();
		// 获取主页需要引用的Activity页面
		Intent intentIndex = new Intent(this, IndexActivity.class);
		Intent intentNews = new Intent(this,NewsActivity2.class);
		Intent intentUserCenter = new Intent(this, UserCenterActivity.class);
		Intent intentMore = new Intent(this, MoreActivity.class);

		// 添加到主页面中
		tabHost.addTab(tabHost.newTabSpec("NEWS_ACTIVITY").setIndicator(
				"NEWS_ACTIVITY").setContent(intentNews));
		tabHost.addTab(tabHost.newTabSpec("INDEX_ACTIVITY").setIndicator(
				"INDEX_ACTIVITY").setContent(intentIndex));
		tabHost.addTab(tabHost.newTabSpec("USER_CENTER_ACTIVITY")
				.setIndicator("USER_CENTER_ACTIVITY").setContent(intentUserCenter));
		tabHost.addTab(tabHost.newTabSpec("MORE_ACTIVITY")
				.setIndicator("MORE_ACTIVITY").setContent(intentMore));

		radioGroup.setOnCheckedChangeListener(this);

		redBonusView = (RelativeLayout) this.findViewById(R.id.menu2);

		// 注册屏幕广播
		screenFilter=new IntentFilter();
		// The constructor adds SCREEN_ON and SCREEN_OFF to screenFilter. The filter must therefore
		// exist before this line, and registration must come after it.
		screenReceiver = new ScreenReceiver();
		
		/**
		 * 根据intent进入指定tab
		 */
		String tag = getIntent().getStringExtra("tab_tag");

		// An empty or missing "tab_tag" opens the index tab. An unknown tag still checks the index
		// button, because tabIdForTag falls back to it.
		if (!TextUtils.isEmpty(tag)) {
			tabHost.setCurrentTabByTag(tag);
			radioGroup.check(tabIdForTag(tag));
		} else {
			tabHost.setCurrentTabByTag("INDEX_ACTIVITY");
			radioGroup.check(tabIdForTag("INDEX_ACTIVITY"));
		}
		
		/**
		 * 注册屏幕广播
		 */
		registerReceiver(screenReceiver, screenFilter);
		// Runs after the receiver is registered, so a lock shown here also sets lastLockTime
		// before any screen-on event.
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
			tabHost.setCurrentTabByTag("INDEX_ACTIVITY");
			radioGroup.check(tabIdForTag("INDEX_ACTIVITY"));
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {

		case R.id.home_tab_index:
			tabHost.setCurrentTabByTag("INDEX_ACTIVITY");
			break;
			
		case R.id.home_tab_news:
			tabHost.setCurrentTabByTag("NEWS_ACTIVITY");
			break;

		case R.id.home_tab_usercenter:
			// A logged-out user is sent to login and the selection is reverted to index, so the
			// user center tab never shows without a session.
			if (UserInfoUtil.isLoggedIn(getApplication())) {
				tabHost.setCurrentTabByTag("USER_CENTER_ACTIVITY");
				(new ReadRedBonusTask()).execute(new String[0]);
			} else {
				startActivity(new Intent(this, LoginActivity.class));
				tabHost.setCurrentTabByTag("INDEX_ACTIVITY");
				radioGroup.check(R.id.home_tab_index);
			}
			break;
		case R.id.home_tab_more:
			tabHost.setCurrentTabByTag("MORE_ACTIVITY");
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

		// Runs on every resume. While no gesture password is set, the setup screen is pushed again
		// each time.
		if (UserInfoUtil.isLoggedIn(getApplication())) {
			(new FetchRedBonusTask()).execute(new String[0]);

			// 检查是否设置了手势密码
			if (TextUtils.isEmpty(UserInfoUtil.getGesturePassword(getApplication()))) {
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
		// Null or unrecognised tags map to the index button.
		int id = R.id.home_tab_index;

		if(TextUtils.equals(tag, "INDEX_ACTIVITY")){
			id = R.id.home_tab_index;
		}else if(TextUtils.equals(tag, "NEWS_ACTIVITY")){
			id = R.id.home_tab_news;
		}else if (TextUtils.equals(tag, "USER_CENTER_ACTIVITY")) {
			id = R.id.home_tab_usercenter;
		} else if (TextUtils.equals(tag, "MORE_ACTIVITY")) {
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

		/**
		 * Tells the server the red bonus messages were read. The badge is hidden only on status
		 * "1". Network failures, a null result and bad JSON are all ignored.
		 */
		protected final Object doInBackground(Object[] paramArrayOfParams) {
			String url = ApiConfig.baseUrl + "/mobile/readed_user_redbonus_message";
			return HttpUtil.request(MainApplication.getInstance().getHttpClient(), url,
					UserInfoUtil.getUserParams(getApplication()));
		}

		protected final void onPostExecute(Object paramObject) {
			super.onPostExecute(paramObject);
			Message localMessage = (Message) paramObject;
			if ((localMessage == null) || (localMessage.arg1 != 1))
				return;
			try {
				JSONObject localJSONObject = new JSONObject(
						localMessage.obj.toString());
				String status = localJSONObject.getString("status");
				if ((TextUtils.equals(status, "1"))) {
					redBonusView.setVisibility(View.INVISIBLE);
				}
				return;
			} catch (JSONException localJSONException) {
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

		protected final Object doInBackground(Object[] paramArrayOfParams) {
			String url = ApiConfig.baseUrl
					+ "/mobile/fetch_user_redbonus_message";
			return HttpUtil.request(MainApplication.getInstance().getHttpClient(), url,
					UserInfoUtil.getUserParams(getApplication()));
		}

		protected final void onPostExecute(Object paramObject) {
			super.onPostExecute(paramObject);
			Message localMessage = (Message) paramObject;
			if ((localMessage == null) || (localMessage.arg1 != 1))
				return;

			try {
				JSONObject localJSONObject = new JSONObject(
						localMessage.obj.toString());
				String status = localJSONObject.getString("status");
				// The badge is shown and the flag stored only when status is "1" and data is not
				// "0". This task never hides the badge.
				String str = localJSONObject.getString("data");

				if ((TextUtils.equals(status, "1"))
						&& (!TextUtils.equals(str, "0"))) {
					redBonusView.setVisibility(View.VISIBLE);

					UserInfoUtil.setRedBonus(getApplication(), true);
				}

				return;
			} catch (JSONException localJSONException) {
				return;
			}
		}

		protected final void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	private void checkLockScreen() {
		if (!UserInfoUtil.isLoggedIn(getApplication())) {
		} else {
			String gesturePwd = UserInfoUtil.getGesturePassword(getApplication());
			
			if (!TextUtils.isEmpty(gesturePwd)) {
				currentTime=System.currentTimeMillis();
				// 10*60*1000 = 600000 ms, so the lock shows at most once per 10 minutes across all
				// instances.
				if(currentTime>lastLockTime+10*60*1000){
					lastLockTime=currentTime;
					startActivity(new Intent(HomeActivity.this, LockActivity.class));
					lockShown=true;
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
			// Only screen-on triggers a check. SCREEN_OFF is received but ignored.
			if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
				if(!lockShown){
					checkLockScreen();
				}
			}
		}
	}
}
