/*
 * Lets the user pick one red bonus from a list fetched from the server, then hands its id and
 * value back to the calling activity as a result. onCreate starts FetchBonusListTask, which shows
 * a loading dialog and requests the list with the saved user token off the UI thread. It then
 * parses the JSON reply into RedBonus objects appended to bonusList. BonusAdapter is built on that
 * same list object, so appending items and calling notifyDataSetChanged is what refreshes the
 * ListView. Tapping a row sets RESULT_OK with the "redId" and "how_much" extras and finishes.
 */
package com.belnodex.wangcai.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private BonusAdapter adapter;
    private ListView listView;
    private List<RedBonus> bonusList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.addActivity(this);
        setContentView(R.layout.activity_three_page);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        LinearLayout head = (LinearLayout) findViewById(R.id.titlebar_three_page);
        TextView title = (TextView) head.findViewById(R.id.tv_title);
        title.setText("选择红包");
        head.findViewById(R.id.btn_back).setOnClickListener(this);

        // The task starts before listView and bonusList are assigned. This works because
        // onPostExecute runs on the UI thread only after onCreate has returned, and by then both
        // fields are set.
        new FetchBonusListTask().execute(new String[0]);

        listView = (ListView) findViewById(R.id.lv_three_page);
        listView.setOnItemClickListener(this);
        bonusList = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }
     @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RedActivity");
        MobclickAgent.onPause(this);

    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RedActivity");
        MobclickAgent.onResume(this);

    }
    /**
     * position indexes bonusList directly. That holds because the adapter reads the same list and
     * getItemId returns the position. Both extras are sent as the raw strings from the JSON:
     * user_redbonus_id as "redId" and redbonus_value as "how_much".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("redId", bonusList.get(position).bonusId);
        intent.putExtra("how_much", bonusList.get(position).value);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Holds one parsed list entry. Every field except threshold keeps the raw JSON string,
     * including the two times that DateUtils formats only at display time.
     */
    final class RedBonus {
        public String description;
        public String value;
        public String bonusId;
        public String startTime;
        public String endTime;
        public int threshold;
    }

    /**
     * This is a raw AsyncTask, so doInBackground returns Object and onPostExecute casts it to
     * Message. onPostExecute reads arg1 as follows: 1 means parse the body in obj, 0 shows the
     * timeout toast, -1 shows the http_exception toast, and any other value does nothing beyond
     * closing the dialog.
     */
    final class FetchBonusListTask extends AsyncTask {
        Dialog loadingDialog;

        @Override
        protected Object doInBackground(Object[] objects) {
            String url = AppConfig.BASE_URL + "/mobile/fetchRedbonusList";
            // No form parameters are sent (null); the request carries only the token read from
            // AppPrefs.
            return HttpUtil.request(
                    MainApplication.getInstance().getHttpClient(), url, null, AppPrefs.getUserToken(getApplication()));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created on the UI thread before the background work starts.
            // onPostExecute dismisses it before looking at the result, so it closes on every
            // outcome.
            loadingDialog = DialogFactory.createLoadingDialog(RedActivity.this, getString(R.string.network_loading));
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(Object o) {
            Message message = (Message) o;
            super.onPostExecute(message);
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (message.arg1 == 1) {
                try {
                    JSONObject json = new JSONObject(message.obj.toString());
                    if (json.has("data")) {
                        // "data" is read as a string and parsed again as an array. This accepts
                        // either a real JSON array or a string holding array text.
                        JSONArray data = new JSONArray(json.getString("data").toString());
                        for (int i = 0; i < data.length(); i ++) {
                            JSONObject bonusObject = data.getJSONObject(i);
                            RedBonus redBonus = new RedBonus();
                            // A missing or mistyped key in any element throws JSONException. That
                            // skips the adapter update below and shows the http_exception toast,
                            // though elements already appended stay in bonusList.
                            redBonus.description = bonusObject.getString("description");
                            redBonus.value = bonusObject.getString("redbonus_value");
                            redBonus.bonusId = bonusObject.getString("user_redbonus_id");
                            redBonus.startTime = bonusObject.getString("valid_start_time");
                            redBonus.endTime = bonusObject.getString("valid_end_time");
                            // getInt also accepts a numeric string here, such as "100", and
                            // converts it to 100.
                            redBonus.threshold = bonusObject.getInt("qitou_money");
                            bonusList.add(redBonus);
                        }
                        // The first successful load attaches the adapter. Any later load only
                        // notifies it, because the adapter already holds a reference to bonusList.
                        if (adapter == null) {
                            adapter = new BonusAdapter(RedActivity.this, bonusList);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    ToastUtil.show(RedActivity.this,
                            getString(R.string.http_exception), Toast.LENGTH_SHORT);
                }
            } else if (message.arg1 == 0) {
                ToastUtil.show(RedActivity.this, getString(R.string.timeout), Toast.LENGTH_SHORT);
            } else if (message.arg1 == -1) {
                ToastUtil.show(RedActivity.this,
                        getString(R.string.http_exception), Toast.LENGTH_SHORT);
            }
        }
    }

    final class BonusAdapter extends BaseAdapter {
        private List<RedBonus> items;
        private LayoutInflater inflater;

        public BonusAdapter(Context context, List<RedBonus> items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled: a new row is inflated and its TextViews cached in a ViewHolder tag
         * only when convertView is null. A reused row just has its texts overwritten for the new
         * position.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_redbound_info2, null);
                holder.descriptionView = (TextView) convertView.findViewById(R.id.tv_description);
                holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
                holder.conditionsView = (TextView) convertView.findViewById(R.id.tv_conditions);
                holder.startTimeView = (TextView) convertView.findViewById(R.id.tv_start_time);
                holder.endTimeView = (TextView) convertView.findViewById(R.id.tv_end_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RedBonus redBonus = items.get(position);
            holder.amountView.setText(items.get(position).value);
            holder.descriptionView.setText(items.get(position).description);
            // threshold is passed through String.format, so the redbonus_use_conditions resource
            // must contain one int-compatible specifier such as %d.
            holder.conditionsView.setText(String
                    .format(getResources().getString(R.string.redbonus_use_conditions),
                            redBonus.threshold));
            // The raw start and end strings go to DateUtils.formatTimestamp with the pattern
            // "yyyy-MM-dd ", including its trailing space.
            holder.startTimeView
                    .setText(DateUtils.formatTimestamp(items.get(position).startTime, "yyyy-MM-dd "));
            holder.endTimeView.setText(DateUtils.formatTimestamp(items.get(position).endTime, "yyyy-MM-dd "));

            return convertView;
        }

        final class ViewHolder {
            public TextView descriptionView;
            public TextView amountView;
            public TextView conditionsView;
            public TextView startTimeView;
            public TextView endTimeView;
        }
    }
}
