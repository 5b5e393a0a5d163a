/*
 * Shows one tab of a user's red bonuses in a plain ListView, loaded in one request without paging.
 * onCreateView reads the arguments, empties the three lists and sends the request.
 * RedBonusPageCallback gets this fragment and works on its package-private views, lists and
 * adapter field. refresh() repeats the load after a bonus was added, clearing the lists first so
 * that the reply does not land on top of old rows.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the red-bonus list (红包奖励, tag "red"). Arguments: "url", the list address, "type",
 * the tab (0 usable, 1 used, 2 expired), and for the usable tab "source", which decides what a tap
 * on a bonus does (see RedBonusItemClickListener). RedBonusPageCallback fills the lists.
 */
public final class RedBonusFragment extends Fragment {

    /** Set when a bonus was added, for example by a redeemed gift code; refresh() reloads then. */
    public static boolean needRefresh;

    /**
     * Left package-private because RedBonusPageCallback works on this instance directly.
     */
    ListView listView;
    View emptyView;
    TextView emptyText;
    RedBonusSimpleAdapter adapter;
    int tab;
    String fromCode;
    /**
     * One list per tab kind; a new view and refresh clear all three together.
     */
    final List<RedBonusItem> canUseList = new ArrayList<RedBonusItem>();
    final List<RedBonusItem> usedList = new ArrayList<RedBonusItem>();
    final List<RedBonusItem> overtimeList = new ArrayList<RedBonusItem>();
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_red_bonus, container, false);
        url = getArguments().getString("url");
        tab = getArguments().getInt("type");
        fromCode = getArguments().getString("source");
        listView = (ListView) view.findViewById(R.id.lv_red_bonus);
        emptyView = view.findViewById(R.id.ll_empty);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        // The fragment object can outlive its view, so a new view drops the old adapter and rows
        // and loads afresh instead of adding the reply to rows already held.
        adapter = null;
        canUseList.clear();
        usedList.clear();
        overtimeList.clear();
        load();
        return view;
    }

    private void load() {
        // Sent with the signed-in user's token; the callback gets this fragment and fills its
        // lists when the reply arrives.
        ImageLoaderManager.sendRequest(getActivity(), url, AppPrefs.getUserToken(getActivity()), null,
                new RedBonusPageCallback(this));
    }

    /** Reloads this tab's list when needRefresh is set and the page is shown. */
    public void refresh() {
        // isAdded guards the getActivity() calls in load, which need an attached activity.
        // needRefresh is static and shared by every instance, so clearing it here means only the
        // first attached instance that calls refresh reloads.
        if (needRefresh && isAdded()) {
            needRefresh = false;
            canUseList.clear();
            usedList.clear();
            overtimeList.clear();
            if (adapter != null) {
                // The lists are emptied before the reply comes back; notifying lets a list already
                // on screen drop its rows at once.
                adapter.notifyDataSetChanged();
            }
            load();
        }
    }

    /** A bonus of these lists; RedBonusPageCallback fills it. */
    final class RedBonusItem extends RedBonus {
    }

    /** These lists state a bonus's condition as its minimum investment. */
    final class RedBonusSimpleAdapter extends RedBonusAdapter {
        RedBonusSimpleAdapter(Context context, List<RedBonusItem> items) {
            super(context, items, 1);
        }

        @Override
        String conditionText(RedBonus item) {
            // Fills the resource's format string with the bonus's qitouMoney.
            return String.format(getString(R.string.redbonus_use_conditions), item.qitouMoney);
        }
    }
}
