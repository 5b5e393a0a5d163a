/*
 * Shows one tab of the user's investment records in a list with pull to refresh and load more.
 * onCreateView reads the arguments, drops the adapter, clears all three record lists and asks for
 * page 0. onRefresh and onLoadMore reset or advance page and ask again. Each request goes through
 * ImageLoaderManager.sendRequest with the user's token and a new callback bound to this fragment,
 * the refresh mode and the current tab. RecordAdapter draws each RecordItem by its business line
 * and wires RecordClickListener and ProtocolLinkClickListener onto the row.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.DateUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.widgets.XRiskListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the investment records (理财记录). Arguments: "url", the list address ending in
 * "pageNum=", to which the page number (from 0) is appended, and "type", the tab: 0 investing,
 * 1 repaying, 2 repaid. RecordsResponseCallback fills the lists.
 */
public final class InvestRecordFragment extends Fragment implements XRiskListView.XListViewListener {

    XRiskListView listView;
    /**
     * Package-private like the lists below, so other classes of the package can reach them; this
     * class only assigns them.
     */
    View emptyView;
    TextView emptyText;
    /**
     * Never created in this class, only reset to null, so it is null until something else builds
     * one for the current list view.
     */
    RecordAdapter adapter;
    /**
     * Tab index from the "type" argument, 0 to 2, handed to every callback so a page lands in the
     * right list.
     */
    int currentTab;
    /** business_line of the last record parsed. */
    int businessLineType;
    /**
     * One list per tab (investing, repaying, repaid). They belong to the fragment and outlive a
     * rebuilt view, which is why onCreateView clears them.
     */
    final List<RecordItem> tenderingList = new ArrayList<RecordItem>();
    final List<RecordItem> recoveringList = new ArrayList<RecordItem>();
    final List<RecordItem> recoveredList = new ArrayList<RecordItem>();
    /**
     * Base address ending in "pageNum="; the page number is appended as text, so page 3 asks for
     * the url ending "pageNum=3".
     */
    private String url;
    /**
     * Zero-based page of the next request; set to 0 by a refresh and raised by one before each
     * load-more request.
     */
    private int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invest_record, container, false);
        // The fragment must be created with arguments, or getArguments() is null and this throws;
        // a missing "type" reads as 0, the investing tab.
        url = getArguments().getString("url");
        currentTab = getArguments().getInt("type");
        listView = (XRiskListView) view.findViewById(R.id.lv_record);
        emptyView = view.findViewById(R.id.ll_empty);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        // A new view starts from the first page with a new adapter.
        adapter = null;
        tenderingList.clear();
        recoveringList.clear();
        recoveredList.clear();
        page = 0;
        // The first page always uses mode 1, so whatever it brings replaces the tab's records.
        loadPage(1);
        return view;
    }

    /** refresh 1 replaces the tab's records with the page, any other value appends it. */
    private void loadPage(int refresh) {
        // Each call makes a new callback holding refresh mode and tab as they are at that moment.
        ImageLoaderManager.sendRequest(getActivity(), url + page, AppPrefs.getUserToken(getActivity()), null,
                new RecordsResponseCallback(this, refresh, currentTab));
    }

    @Override
    public void onRefresh() {
        // Starts over from the first page in replace mode.
        page = 0;
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request, so after page 0 the next call asks for url + "1", in append
        // mode 2.
        page++;
        loadPage(2);
    }

    /**
     * One record. business_line "1" (bought through 91金融) fills the first group of fields, "2"
     * (a product of this platform) the second.
     */
    final class RecordItem {
        /**
         * Raw business_line text, compared with "1" and "2" in getView. Any other value draws like
         * "1", but its row click does nothing.
         */
        String businessLine;
        String name;
        String account;
        String addTime;
        String money;
        String endTime;
        String productStyle;
        String startPr;
        String productNid;
        String remark;
        String surplusInvestDays;
        String hasInvestDays;
        String tenderStatus;
        String buyTime;
        String interestBeginTime;
        String accountNo;
        String purchaseTime;
        /**
         * Percent rate as text, shown with "%" and parsed as a float by RecordClickListener when
         * the row is tapped.
         */
        String productPerRate;
        String productName;
        /**
         * Number of months, shown with "个月" and used in the expected-return figure of the detail
         * page.
         */
        String borrowPeriod;
        String buyNid;
        String borrowNid;
        String recoverAccountInterest;
        String redeemYesTime;
        String redeemAccountTime;
    }

    /**
     * Adapter over one of the record lists, held by reference, so changes to that list show after
     * notifyDataSetChanged.
     */
    final class RecordAdapter extends BaseAdapter {
        final Context context;
        /**
         * Outer fragment, used by row listeners that need its activity.
         */
        final InvestRecordFragment fragment = InvestRecordFragment.this;
        private final List<RecordItem> items;

        RecordAdapter(Context context, List<RecordItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: the ViewHolder stored as the view's tag spares the findViewById
            // lookups when a row is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_invest_record, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_record_name);
                holder.amountView = (TextView) convertView.findViewById(R.id.tv_record_amount);
                holder.rateView = (TextView) convertView.findViewById(R.id.tv_record_rate);
                holder.periodView = (TextView) convertView.findViewById(R.id.tv_record_period);
                holder.interestView = (TextView) convertView.findViewById(R.id.tv_record_interest);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_record_time);
                holder.protocolView = (TextView) convertView.findViewById(R.id.tv_record_protocol);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RecordItem item = items.get(position);
            // Only business line "2" fills every column from the platform fields and shows the
            // protocol link.
            if (TextUtils.equals(item.businessLine, "2")) {
                holder.nameView.setText(item.productName);
                holder.amountView.setText(item.accountNo);
                holder.rateView.setText(item.productPerRate + "%");
                holder.periodView.setText(item.borrowPeriod + "个月");
                holder.interestView.setText(item.recoverAccountInterest);
                holder.timeView.setText(DateUtils.formatTimestamp(item.purchaseTime, "yyyy-MM-dd"));
                holder.protocolView.setVisibility(View.VISIBLE);
                // Listeners are set on every bind; otherwise a recycled row would keep the
                // listener of the item it showed before.
                holder.protocolView.setOnClickListener(new ProtocolLinkClickListener(this, item));
                convertView.setOnClickListener(new RecordClickListener(this, 2, item));
            } else {
                // Records bought through 91金融 (business_line "1") only show a notice when tapped.
                holder.nameView.setText(item.name);
                holder.amountView.setText(item.account);
                // These records carry no rate, period or interest, so dashes fill those columns.
                holder.rateView.setText("--");
                holder.periodView.setText("--");
                holder.interestView.setText("--");
                holder.timeView.setText(DateUtils.formatTimestamp(item.buyTime, "yyyy-MM-dd"));
                // GONE, not merely left alone, because a recycled row may come from a line "2"
                // record that made it visible.
                holder.protocolView.setVisibility(View.GONE);
                // Line "1" gets action 1, the notice. Every other line gets 0, which
                // RecordClickListener ignores apart from reporting the click.
                convertView.setOnClickListener(new RecordClickListener(this,
                        TextUtils.equals(item.businessLine, "1") ? 1 : 0, item));
            }
            return convertView;
        }

        final class ViewHolder {
            TextView nameView;
            TextView amountView;
            TextView rateView;
            TextView periodView;
            TextView interestView;
            TextView timeView;
            TextView protocolView;
        }
    }
}
