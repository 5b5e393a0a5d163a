/*
 * Shows one tab of the user's transactions in an XRiskListView with pull-to-refresh and load-more
 * paging. load() records how many rows each tab had, hides the empty hint and asks for the current
 * page. The callback, chosen by tab, then adds the new rows and reads those counts. onRefresh
 * starts over from page 0 with empty lists, and onLoadMore asks for the next page.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.DateUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.widgets.XRiskListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the transaction details (交易明细). Arguments: "url", the list address ending in
 * "pageNum=", to which the page number (from 0) is appended, and "type", the tab: 0 all,
 * 1 recharges, 2 withdrawals. TransactionListCallback appends the rows, TransactionInfoListCallback those of
 * the withdrawals.
 */
public final class TransactionDetailFragment extends Fragment implements XRiskListView.XListViewListener {

    XRiskListView listView;
    View emptyLayout;
    ImageView emptyImage;
    TextView emptyText;
    TransactionAdapter adapter;
    int tabIndex;
    /**
     * One list per tab kind; onRefresh and a new view clear all three, whichever tab this is.
     */
    final List<TransactionItem> allList = new ArrayList<TransactionItem>();
    final List<TransactionItem> rechargeList = new ArrayList<TransactionItem>();
    final List<TransactionItem> cashList = new ArrayList<TransactionItem>();
    /** Rows of each tab already shown when the request was sent; the empty hint needs 0. */
    int allCount;
    int rechargeCount;
    int cashCount;
    /**
     * url + page is the address requested: with page 1 and a url ending "pageNum=", it ends
     * "pageNum=1".
     */
    private String url;
    private int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction_detail, container, false);
        url = getArguments().getString("url");
        tabIndex = getArguments().getInt("type");
        listView = (XRiskListView) view.findViewById(R.id.lv_transaction);
        emptyLayout = view.findViewById(R.id.ll_empty);
        emptyImage = (ImageView) view.findViewById(R.id.iv_empty);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        // The fragment can outlive its view, so a new view starts with no adapter, no rows and
        // page 0.
        adapter = null;
        allList.clear();
        rechargeList.clear();
        cashList.clear();
        page = 0;
        load();
        return view;
    }

    private void load() {
        // A snapshot taken before the request. The counts are 0 on the first page and after a
        // refresh, and equal the rows held so far when loading more, for example 20 after one page
        // of 20.
        allCount = allList.size();
        rechargeCount = rechargeList.size();
        cashCount = cashList.size();
        // Hidden while loading, so an old empty hint does not stay over newly loaded rows.
        emptyLayout.setVisibility(View.GONE);
        ImageLoaderManager.sendRequest(getActivity(), url + page, AppPrefs.getUserToken(getActivity()), null,
                tabIndex == 2 ? new TransactionInfoListCallback(this) : new TransactionListCallback(this));
    }

    @Override
    public void onRefresh() {
        // The callback only appends, so a refresh empties the tab's rows first.
        allList.clear();
        rechargeList.clear();
        cashList.clear();
        if (adapter != null) {
            // The adapter keeps the list it was given, not a copy, so notifying after the clear
            // removes the old rows from the screen before the new page comes.
            adapter.notifyDataSetChanged();
        }
        // Reset after clearing and before load(), so the request is for the first page and the
        // counts load() records are 0.
        page = 0;
        load();
    }

    @Override
    public void onLoadMore() {
        // The next page is added below the current rows; nothing is cleared here.
        page++;
        load();
    }

    /** One row. Rows of the withdrawal record list (type 2) carry credited and cashFee instead. */
    final class TransactionItem {
        /**
         * addTime is a timestamp string passed to DateUtils.formatTimestamp; type picks the
         * display branch in the adapter.
         */
        String info;
        String addTime;
        String money;
        String infoStatus;
        String status;
        int type;
        int statusCode;
        String credited;
        String cashFee;
    }

    final class TransactionAdapter extends BaseAdapter {
        private final List<TransactionItem> items;
        private final LayoutInflater inflater;

        TransactionAdapter(Context context, List<TransactionItem> items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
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
            if (convertView == null) {
                // Inflated without a parent; the ViewHolder stored in the tag lets recycled rows
                // skip the four lookups.
                convertView = inflater.inflate(R.layout.item_transaction, null);
                holder = new ViewHolder();
                holder.infoView = (TextView) convertView.findViewById(R.id.tv_transaction_info);
                holder.moneyView = (TextView) convertView.findViewById(R.id.tv_transaction_money);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_transaction_time);
                holder.statusView = (TextView) convertView.findViewById(R.id.tv_transaction_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TransactionItem item = items.get(position);
            // Type-2 rows show a fixed "提现" label, the credited amount and the fee after "手续费 " (a
            // fee of "2.00" reads "手续费 2.00"); other rows show info, money and infoStatus.
            if (item.type == 2) {
                holder.infoView.setText("提现");
                holder.moneyView.setText(item.credited);
                holder.statusView.setText("手续费 " + item.cashFee);
            } else {
                holder.infoView.setText(item.info);
                holder.moneyView.setText(item.money);
                holder.statusView.setText(item.infoStatus);
            }
            holder.timeView.setText(DateUtils.formatTimestamp(item.addTime, "yyyy-MM-dd HH:mm"));
            return convertView;
        }

        final class ViewHolder {
            TextView infoView;
            TextView moneyView;
            TextView timeView;
            TextView statusView;
        }
    }
}
