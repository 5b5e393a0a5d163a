/*
 * Application object that holds process-wide state: a static self reference set in the
 * constructor, a static activity stack, and one pooled HTTP client built in onCreate. Screens push
 * themselves through pushActivity or any of its aliases, so finishAllActivities and restartApp can
 * close them all. The client's pool is trimmed on low memory and shut down on terminate. It also
 * checks connectivity and offers a dialog when no network is up.
 */
package com.belnodex.wangcai.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.umeng.analytics.MobclickAgent;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.widgets.DialogBuilder;

import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class MainApplication extends Application {

	/* 创建需要共享的变量 */
	public static int launchCount = 0;

	public static boolean isAppVisible = true;

	public MainApplication() {
		super();
		// This is set in the constructor, before onCreate, so getInstance works for anything that
		// runs after the Application is built.
		instance = this;
	}

	private DefaultHttpClient httpClient;
	private List<Cookie> cookies = null;
	private static MainApplication instance = null;

	public static MainApplication getInstance() {
		return instance;
	}

	/**
	 * Created by the first push, so getTopActivity and finishAllActivities need at least one
	 * earlier push.
	 */
	private static Stack<Activity> activityStack;

	@Override
	public void onCreate() {
		super.onCreate();

		BasicHttpParams params = new BasicHttpParams();
		// 设置HTTP协议
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
		HttpProtocolParams.setUseExpectContinue(params, true);
		// 设置连接超时
		HttpConnectionParams.setConnectionTimeout(params, 20000);
		// Both the connect and the read timeouts are 20000 ms, i.e. 20 seconds.
		HttpConnectionParams.setSoTimeout(params, 20000);
		// 设置socket缓冲区尺寸
		HttpConnectionParams.setSocketBufferSize(params, 8192);

		// http uses port 80 and https port 443 with the default socket factories; the thread-safe
		// manager lets requests from several threads share the one client.
		SchemeRegistry registry = new SchemeRegistry();
		// http scheme
		registry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		// https 没有设置，添加一个默认端口的
		registry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		// 使用线程安全的链接管理来创建HttpClient
		ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(
				params, registry);

		if (this.httpClient == null) {
			this.httpClient = new DefaultHttpClient(conMgr, params);
		}

	}

	public static void pushActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		// Entries are never removed one at a time; only finishAllActivities empties the stack.
		activityStack.add(activity);
	}

	/** Names under which the older screens push themselves. */
	public static void addActivity(Activity activity) {
		pushActivity(activity);
	}

	public static void init(Activity activity) {
		pushActivity(activity);
	}

	public static void attach(Activity activity) {
		pushActivity(activity);
	}

	public static void attachActivity(Activity activity) {
		pushActivity(activity);
	}

	public static void register(Activity activity) {
		pushActivity(activity);
	}

	public static void registerActivity(Activity activity) {
		pushActivity(activity);
	}

	public static Activity getTopActivity() {
		// Returns the most recently pushed activity, which may already be finished, since finished
		// screens are not popped.
		return activityStack.lastElement();
	}

	public static void finishAllActivities() {
		// Finishes activities in push order, skipping null entries, then empties the stack so
		// later pushes start fresh.
		int len = activityStack.size();
		for (int i = 0; i < len; i++) {
			if (activityStack.get(i) != null) {
				activityStack.get(i).finish();
			}
		}
		activityStack.clear();
	}

	public final void restartApp() {
		try {
			ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));

			// Screens are finished, the kill is reported to analytics, and then the process is
			// killed; any exception is only printed.
			am.restartPackage(this.getPackageName());
			finishAllActivities();
			MobclickAgent.onKillProcess(this);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final HttpClient getHttpClient() {
		return this.httpClient;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Frees the idle pooled connections when the system is short of memory; the client stays
		// usable.
		if (httpClient != null) {
			httpClient.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		shutdownHttpClient();
	}

	/**
	 * Function to shutdown HTTP connection pool
	 **/
	private void shutdownHttpClient() {
		if (httpClient != null && httpClient.getConnectionManager() != null) {
			httpClient.getConnectionManager().shutdown();
		}
	}

	public final boolean isNetworkAvailable() {
		try {
			ConnectivityManager mConnectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			// Connected or connecting on either wifi or mobile counts as available; e.g. wifi off
			// and mobile connecting returns true.
			boolean wifiConnected = mConnectivity.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
			boolean mobileConnected = mConnectivity.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();

			return wifiConnected || mobileConnected;

		} catch (Exception ex) { // /< 出异常就认为网络可用!!
			return true;
		}
	}

	public final void showNetworkErrorDialog(final Context context) {
		// The dialog appears only when no network is up, and its buttons go to
		// NetworkErrorDialogListener.
		if (!isNetworkAvailable()) {

			/** 如果网络不可用，则弹出链接网络窗口 */

			DialogBuilder.Builder builder = DialogUtils.buildConfirmDialog(
					context, context.getString(R.string.dialog_network_error),
					context.getString(R.string.dialog_ok),
					context.getString(R.string.dialog_cancel),
					new NetworkErrorDialogListener(this));
			builder.show();
		}
	}
}
