/*
 * Shows one tab of the account screen's red bonuses in an XRiskListView that loads further pages
 * on demand. onCreateView resets the lists and page and asks for page 0. Each scroll to the end
 * asks for the next page, and RedBonusRequestCallback adds the rows it gets. reload() starts again
 * from page 0 after a bonus was added.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.widgets.XRiskListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the paged red-bonus list of the account screen (tag "red2"). Arguments: "url", the
 * list address ending in "pageNum=", to which the page number (from 0) is appended, and "type",
 * the tab (0 usable, 1 used, 2 expired). Pages are appended by RedBonusRequestCallback.
 */
public final class RedBonusTabFragment extends Fragment implements XRiskListView.XListViewListener {

    /** Set when a bonus was added, for example by a redeemed gift code; reload() starts over then. */
    public static boolean needRefresh;

    XRiskListView listView;
    View emptyView;
    TextView emptyText;
    RedBonusAdapter adapter;
    int tab;
    final List<RedBonus> canUseList = new ArrayList<RedBonus>();
    final List<RedBonus> usedList = new ArrayList<RedBonus>();
    final List<RedBonus> overtimeList = new ArrayList<RedBonus>();
    private String url;
    private int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_red_bonus_tab, container, false);
        url = getArguments().getString("url");
        tab = getArguments().getInt("type");
        listView = (XRiskListView) view.findViewById(R.id.lv_red_bonus);
        emptyView = view.findViewById(R.id.ll_empty);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        // Only loading more is offered; pulling down to refresh is disabled, which is why
        // onRefresh is empty.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        adapter = null;
        canUseList.clear();
        usedList.clear();
        overtimeList.clear();
        // A new view starts over from the first page with no rows, so a recreated view does not
        // continue from an old page number.
        page = 0;
        load();
        return view;
    }

    private void load() {
        // The page number is appended as text: with a url ending "pageNum=" and page 2, the
        // address ends "pageNum=2".
        ImageLoaderManager.sendRequest(getActivity(), url + page, AppPrefs.getUserToken(getActivity()), null,
                new RedBonusRequestCallback(this));
    }

    /** Loads the list again from the first page when needRefresh is set and the page is shown. */
    public void reload() {
        // needRefresh is static and shared by all instances; the first attached instance that
        // reloads clears it.
        if (needRefresh && isAdded()) {
            needRefresh = false;
            canUseList.clear();
            usedList.clear();
            overtimeList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Back to page 0 with empty lists, since the callback adds rows to what is already
            // there.
            page = 0;
            load();
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Advances before the request so that load() asks for the next page; after pages 0 and 1,
        // the next request is for page 2.
        page++;
        load();
    }
}
