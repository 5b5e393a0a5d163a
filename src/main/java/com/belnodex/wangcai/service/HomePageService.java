/*
 * Started service that fetches one page of borrow listings and then rebroadcasts the latest
 * successful result. Each onStartCommand runs a FetchHomeDataTask. On success, its onPostExecute
 * copies the message into the service's fields and, the first time, puts the single
 * HomeDataBroadcastTask on a Timer. The Timer thread reads those fields while the main thread
 * writes them. onDestroy cancels the Timer.
 */
package com.belnodex.wangcai.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Message;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.util.HttpUtil;
import com.belnodex.wangcai.common.utils.MainApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页指标后台服务
 */
public class HomePageService extends Service {

	/**
	 * One task instance is created here and scheduled once, on the first successful fetch; later
	 * fetches only replace the data it sends.
	 */
	private HomeDataBroadcastTask broadcastTask;

	private Timer timer;

	private String resultObj;

	private int resultArg1;

	private int resultArg2;

	/**
	 * Nothing here changes this value, so each request asks for page 0 with 10 items.
	 */
	private int pageNum = 0;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound; it runs only when started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		broadcastTask = new HomeDataBroadcastTask();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 从服务器获取数据
		new FetchHomeDataTask().execute(1);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消定时器定时任务
		if (this.timer != null) {
			this.timer.cancel();
		}
	}

	/**
	 * 获取首页数据的异步任务
	 */
	private final class FetchHomeDataTask extends AsyncTask<Integer, Void, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Integer... params) {
			// With pageNum 0 the URL is BASE_URL + "/mobile/borrows?pagesize=10&pagenum=0".
			String requestURL = AppConfig.BASE_URL + "/mobile/borrows?pagesize=10&pagenum=" + pageNum;
			Message msg = HttpUtil.request(MainApplication.getInstance().getHttpClient(), requestURL, "");
			msg.arg2 = params[0];
			return msg;
		}

		@Override
		protected void onPostExecute(Object msg) {
			super.onPostExecute(msg);
			Message result = (Message) msg;
			if (this != null) {
				// Only arg1 == 1 counts as success. On any other value the stored fields stay as
				// they are, and a running Timer keeps broadcasting the previous data.
				if (result.arg1 == 1) {
					// 成功后暂存数据，并开启定时广播任务
					resultArg1 = result.arg1;
					resultArg2 = result.arg2;
					// result.obj must be non-null whenever arg1 is 1, because toString is called
					// on it.
					resultObj = result.obj.toString();
					// A TimerTask can be scheduled only once, and Timer throws
					// IllegalStateException on a second schedule. Checking for null keeps later
					// successes from scheduling it again.
					if (timer == null) {
						timer = new Timer();
						// With a delay of 0 and a period of 200 ms, the first broadcast goes out
						// at once and then about five per second.
						timer.schedule(broadcastTask, 0, 200);
					}
				}
			}
		}
	}

	/**
	 * 定时广播暂存的首页数据
	 */
	private final class HomeDataBroadcastTask extends TimerTask {
		@Override
		public final void run() {
			Intent intent = new Intent();
			intent.setAction("com.belnodex.wangcai.homepage.data");
			intent.putExtra("result_obj", resultObj);
			intent.putExtra("result_arg1", resultArg1);
			intent.putExtra("result_arg2", resultArg2);
			HomePageService.this.sendBroadcast(intent);
		}
	}
}
