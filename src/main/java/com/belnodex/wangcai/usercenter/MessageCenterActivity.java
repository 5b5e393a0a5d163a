/*
 * Shows the signed-in user's site messages in a pull-to-refresh list, ten per page. Every load
 * goes through FetchMessagesTask, and its integer argument picks the mode: 1 reloads the current
 * page, which onRefresh has set to 0 beforehand, and 2 asks for the next page. The task stamps
 * that mode onto the reply's arg2, so onPostExecute knows whether to replace the shared messages
 * list or append to it and advance page. MessageAdapter reads that same list directly, and the
 * list changes only in onPostExecute on the main thread before the adapter is notified.
 */
package com.belnodex.wangcai.usercenter;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.DateUtils;
import com.belnodex.wangcai.util.HttpUtil;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.widgets.DialogFactory;
import com.belnodex.wangcai.common.widgets.XRiskListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterActivity extends BaseActivity implements
		View.OnClickListener, XRiskListView.XListViewListener {

	private TextView emptyView;
	private XRiskListView listView;
	/**
	 * Backs the adapter. It is filled only by onPostExecute, cleared on a refresh reply and
	 * extended on a load-more reply.
	 */
	List<MessageItem> messages;
	/**
	 * Created with the first successful reply. Later replies only notify it, so setAdapter is
	 * called once.
	 */
	private MessageAdapter adapter;
	/**
	 * Number of the last page merged into messages. For example, after two successful load-mores
	 * from a fresh start it is 2, and the next load-more requests page=3.
	 */
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.init(this);
		setContentView(R.layout.activity_user_msg);
		PushAgent.getInstance(this).onAppStart();
		emptyView = (TextView) findViewById(R.id.tv_show_null_msg);
		listView = (XRiskListView) findViewById(R.id.lv_msg);
		LinearLayout titlebar = (LinearLayout) findViewById(R.id.titelbar_msg);
		View backBut = titlebar.findViewById(R.id.btn_back);
		backBut.setOnClickListener(this);
		((TextView) titlebar.findViewById(R.id.tv_title)).setText("消息中心");

		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

		// The list must exist before the reply arrives, because onPostExecute clears and appends
		// to it. The first fetch uses mode 1 with page still 0.
		messages = new ArrayList<MessageCenterActivity.MessageItem>();
		FetchMessagesTask task = new FetchMessagesTask();
		task.execute(1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MessageCenterActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MessageCenterActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}

	@Override
	public void onRefresh() {
		// Reset before the task starts, because doInBackground reads page on its own thread to
		// build the URL.
		this.page = 0;
		FetchMessagesTask task = new FetchMessagesTask();
		task.execute(1);
	}

	@Override
	public void onLoadMore() {
		// The task asks for the page after this one; page moves on to it only once it has come,
		// so a failed load-more asks for the same page again.
		FetchMessagesTask task = new FetchMessagesTask();
		task.execute(2);
	}

	/**
	 * One parsed entry from the reply's data array. The list shows only name and addTime; the
	 * other fields are kept as they came.
	 */
	final class MessageItem implements Serializable {
		public String id;
		public String addTime;
		public String contents;
		public String name;
		public String status;
	}

	final class MessageAdapter extends BaseAdapter {

		@Override
		public final int getCount() {
			return messages.size();
		}

		@Override
		public final Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public final long getItemId(int position) {
			// Positions double as ids, so an id changes whenever a refresh reorders or replaces
			// entries.
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			final ViewHolder viewHolder;
			// Rows are inflated once and reused. The holder stored in the tag saves calling
			// findViewById again on each bind.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(MessageCenterActivity.this)
						.inflate(R.layout.item_message, null);
				viewHolder.titleView = (TextView) convertView
						.findViewById(R.id.tv_title_item_message);
				viewHolder.dateView = (TextView) convertView
						.findViewById(R.id.tv_date_item_message);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The name is parsed as HTML, so markup in it is rendered rather than shown as text.
			viewHolder.titleView.setText(Html
					.fromHtml(((MessageItem) getItem(position)).name));
			viewHolder.dateView
					.setText(((MessageItem) getItem(position)).addTime);
			// Set on every bind, because a reused row would otherwise keep the listener for its
			// earlier position.
			convertView.setOnClickListener(new ItemClickListener(this, position));
			return convertView;
		}

		final class ViewHolder {
			TextView titleView;
			TextView dateView;
		}
	}

	final class FetchMessagesTask extends AsyncTask<Integer, Void, Message> {
		/**
		 * Built in onPreExecute, which runs before onPostExecute, so it is never null when
		 * dismissed there.
		 */
		Dialog progressDialog;

		@Override
		protected final Message doInBackground(Integer... params) {
			String urlStr = AppConfig.baseUrl + "/mobile/fetch_websiteletter";
			HttpClient httpClient = MainApplication.getInstance()
					.getHttpClient();
			// Mode 2 asks for page+1 without changing page. For example, with page 3 the URL
			// carries page=4&page_size=10; any other mode sends page itself.
			String pageUrl = urlStr + "?page=" + (params[0] == 2 ? page + 1 : page) + "&page_size=10";
			String token = AppPrefs.getUserToken(getApplication());
			Message msg = HttpUtil.request(httpClient, pageUrl, token);
			// arg2 carries the mode to onPostExecute, where the choice between replacing and
			// appending is made.
			msg.arg2 = params[0];
			return msg;
		}

		@Override
		protected final void onPostExecute(Message msg) {
			super.onPostExecute(msg);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Both pull indicators are stopped whichever mode ran and whether or not the request
			// worked.
			listView.stopLoadMore();
			listView.stopRefresh();
			listView.setRefreshTime(DateUtils.getCurrentTimeString());
			// arg1 is read as 1 for a reply with its body in obj, 0 for a timeout, and anything
			// else for an HTTP failure.
			if (msg.arg1 == 1) {
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					if (TextUtils.equals(json.getString("status"), "1")) {
						JSONArray array = json.getJSONArray("data");
						// A refresh reloads the first page, so the old entries are dropped;
						// a further page moves page on
						if (msg.arg2 == 1) {
							messages.clear();
						} else {
							page++;
						}
						for (int i = 0; i < array.length(); i++) {
							MessageItem item = new MessageItem();
							JSONObject object = array.getJSONObject(i);
							item.id = object.getString("id");
							item.addTime = object.getString("addtime");
							item.contents = object.getString("contents");
							item.name = object.getString("name");
							item.status = object.getString("status");
							messages.add(item);
						}

						if (adapter == null) {
							adapter = new MessageAdapter();
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}

						// The empty message shows only when nothing is loaded and page is 0;
						// otherwise the visibility of both views is left as it was.
						if (messages.size() == 0) {
							if (page == 0) {
								emptyView.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
						} else {
							emptyView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						}
					} else {
						// A status other than "1" shows the server's message, or a fixed
						// network-error text when that message is empty.
						String msgText = json.getString("message");
						if (!TextUtils.isEmpty(msgText)) {
							ToastUtil.show(MessageCenterActivity.this, msgText,
									Toast.LENGTH_SHORT);
						} else {
							ToastUtil.show(MessageCenterActivity.this, "网络错误",
									Toast.LENGTH_SHORT);
						}
					}
				} catch (JSONException e) {
					ToastUtil.show(MessageCenterActivity.this,
							getString(R.string.data_exception), Toast.LENGTH_SHORT);
				}
			} else if (msg.arg1 == 0) {
				ToastUtil.show(MessageCenterActivity.this,
						getString(R.string.timeout), Toast.LENGTH_SHORT);
			} else {
				ToastUtil.show(MessageCenterActivity.this,
						getString(R.string.http_exception), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			progressDialog = DialogFactory.createLoadingDialog(MessageCenterActivity.this,
					getString(R.string.network_loading));
			progressDialog.show();
		}
	}
}
