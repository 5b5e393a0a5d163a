/*
 * Shows who invested in one borrow. The first view sends a request for the borrow's tender list,
 * and UserListCallback gets this fragment and works on its package-private views, list and adapter
 * field. A later view of the same fragment reuses that adapter instead of asking again. The button
 * in the no-record layout goes home through HomeNavClickListener.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.DateUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * "投资记录" page of a borrow's more details: who invested how much and when. The borrow comes as
 * the "borrow_nid" argument; UserListCallback fills the list from /mobile/borrow_tenders/{nid}.
 * With no record yet, a button leads home to invest.
 */
public final class UserListFragment extends Fragment {

    View progressView;
    View emptyView;
    View listContainer;
    ListView listView;
    UserListAdapter adapter;
    /**
     * Kept on the fragment rather than the view, so the rows live as long as the fragment does.
     */
    List<UserItem> users = new ArrayList<UserItem>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_list, container, false);
        progressView = view.findViewById(R.id.pb_loading);
        emptyView = view.findViewById(R.id.rl_no_record);
        listContainer = view.findViewById(R.id.ll_user_list);
        listView = (ListView) view.findViewById(R.id.lv_user_list);
        view.findViewById(R.id.btn_go_invest).setOnClickListener(new HomeNavClickListener(this));
        // The pager drops this view when the page leaves its reach; the rows already loaded are
        // shown again on return instead of being asked for again.
        if (adapter != null) {
            // Each new view brings its own progress view; it is hidden here because nothing is
            // loading.
            hideProgress();
            listView.setAdapter(adapter);
            listContainer.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the empty layout's space in the layout.
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            // A borrow_nid of "123" gives BASE_URL + "/mobile/borrow_tenders/123"; a missing
            // argument appends "null".
            String url = AppConfig.BASE_URL + "/mobile/borrow_tenders/" + getArguments().getString("borrow_nid");
            ImageLoaderManager.sendRequest(getActivity(), url, "", null, new UserListCallback(this));
        }
        return view;
    }

    final void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    /** One investment: the masked user name, the amount and the time in seconds. */
    final class UserItem {
        String username;
        String account;
        String addtime;
    }

    final class UserListAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final List<UserItem> items;

        UserListAdapter(Context context, List<UserItem> items) {
            this.inflater = LayoutInflater.from(context);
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
            // Rows are inflated without a parent and their views are looked up by id on every
            // bind, without a holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_user_list, null);
            }
            UserItem item = items.get(position);
            ((TextView) convertView.findViewById(R.id.tv_user_name)).setText(item.username);
            ((TextView) convertView.findViewById(R.id.tv_user_account)).setText(item.account + "元");
            ((TextView) convertView.findViewById(R.id.tv_user_time))
                    .setText(DateUtils.formatTimestamp(item.addtime, "yyyy-MM-dd HH:mm"));
            return convertView;
        }
    }
}
