package com.belnodex.wangcai.welcome.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.ShowWebViewActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.homepage.activities.IndexDetailActivity;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry screen. On first run it marks the state, opens SplashActivity, asks for a launcher
 * shortcut and closes. On later runs, push extras route straight to a detail screen. Otherwise it
 * shows the welcome layout and posts a delayed message.
 */
public class WelcomeActivity extends FragmentActivity {
	private ViewPager viewPager = null;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentManager fragmentManager = null;
	Handler handler = new WelcomeHandler(this);
	private String pushType;
	private String pushNid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String state = AppPrefs.getFirstOpen(getApplication());
		if (state == null || !state.equals("notFirst")) {

			// Storing the flag first means any later launch takes the else branch.
			AppPrefs.setFirstOpen(getApplication(), "notFirst");

			startActivity(new Intent(this, SplashActivity.class));

			createShortcut();

			finish();
		} else {

			Intent intent = getIntent();
			pushType = intent.getStringExtra("type");
			pushNid = intent.getStringExtra("nid");
			// Type "1": nid is a borrow id for IndexDetailActivity. Type "2": nid becomes the
			// media id that ShowWebViewActivity puts into the report-detail address. A missing or
			// other type shows the welcome screen.
			if (TextUtils.equals(pushType, "1")) {
				Intent intent2 = new Intent(WelcomeActivity.this, IndexDetailActivity.class);
				intent2.putExtra("borrowNid", pushNid);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent2);
				finish();
			} else if (TextUtils.equals(pushType, "2")) {
				Intent intent2 = new Intent(WelcomeActivity.this, ShowWebViewActivity.class);
				intent2.putExtra("url", pushNid);
				intent2.putExtra("is_from_activity", false);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent2);
				finish();
			} else {
				setContentView(R.layout.activity_welcome);
				PushAgent.getInstance(this).onAppStart();
				MainApplication.init(this);

				MobclickAgent.openActivityDurationTrack(false);
				MobclickAgent.updateOnlineConfig(this);

				FeedbackAgent agent = new FeedbackAgent(this);
				agent.sync();

				PushAgent.getInstance(this).enable();

				PushAgent.getInstance(this).onAppStart();

				UmengRegistrar.getRegistrationId(this);

				// The server may be stopped for maintenance, and it chooses the URL scheme.
				ImageLoaderManager.sendRequest(this, AppConfig.SERVER_STATUS_URL, "", "", new ServerStatusCallback(this));
				ImageLoaderManager.sendRequest(this, AppConfig.SERVER_CONFIG_URL, "", "", new ServerConfigCallback(this, new Message()));

				Message message = new Message();
				message.what = 0;
				// what 0 reaches WelcomeHandler after 3000 ms.
				handler.sendMessageDelayed(message, 3000);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Back from the stop-server screen, which closes once the server is up: route on at once.
		handler.removeMessages(0);
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WelcomeActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WelcomeActivity");
		MobclickAgent.onResume(this);
	}

	/** 首次启动时在桌面创建快捷方式 */
	void createShortcut() {
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this,
				R.drawable.ic_launcher);

		// The shortcut reopens this activity, so launches from it pass the same first-run
		// check.
		Intent launcherIntent = new Intent(this, WelcomeActivity.class);
		// false asks the launcher not to add a second shortcut when one exists.
		shortcutIntent.putExtra("duplicate", false);

		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "示例应用");
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);

		sendBroadcast(shortcutIntent);
	}

	/**
	 * Sends the signed-in user's list of installed apps when it differs from the one the server
	 * last accepted.
	 */
	final class StartupDataTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return AppUtils.getInstalledAppsJson(WelcomeActivity.this);
		}

		@Override
		protected void onPostExecute(String info) {
			if (!TextUtils.equals(AppUtils.encryptText(info), AppPrefs.getLocalAppList(WelcomeActivity.this))) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("app_list", info);
				ImageLoaderManager.postWithCookie(WelcomeActivity.this, AppConfig.APP_LIST_URL, params,
						AppPrefs.getUserToken(WelcomeActivity.this), "", new StatusInfoCallback(WelcomeActivity.this, info));
			}
		}
	}
}
