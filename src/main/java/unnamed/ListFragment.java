/*
 * Loads promotions page by page into a list with pull to refresh and load more. loadPage builds
 * the address from pageNum and sends it with an empty token to a ListResponseCallback, which is
 * given this fragment and the page number. populateItems turns one page's JSON array into
 * ActivityInfo objects. It creates the ActivityListAdapter on the first data and only notifies it
 * after that. hideProgress stops the spinner and both pull states of the list.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.ShowWebViewActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.widgets.XRiskListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * "活动" page: the platform's promotions, one picture each, from AppConfig.ACTIVITY_LIST_URL with
 * pageNum counted from 1 (page 1 replaces the list, see ListResponseCallback). Each item of the
 * data array has src_url (picture) and click_url (page). A tap opens the page in
 * ShowWebViewActivity.
 */
public final class ListFragment extends Fragment implements XRiskListView.XListViewListener {

    /**
     * Shared with the adapter; populateItems only appends, so any replacing on page 1 has to clear
     * it before the new items arrive.
     */
    List<ActivityInfo> items = new ArrayList<ActivityInfo>();
    /**
     * Kept by the fragment across view rebuilds; null until the first page has been parsed.
     */
    private ActivityListAdapter adapter;
    private XRiskListView listView;
    private View progressView;
    /**
     * One-based page, kept across view rebuilds.
     */
    private int pageNum = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list, container, false);
        progressView = view.findViewById(R.id.pb_loading);
        listView = (XRiskListView) view.findViewById(R.id.lv_news);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        // Inner class, so it can call getActivity and startActivity of this fragment.
        listView.setOnItemClickListener(new ActivityClickListener());
        // A view built again after the pager dropped it shows the items already loaded.
        if (adapter != null) {
            hideProgress();
            listView.setAdapter(adapter);
        } else {
            // Uses the current pageNum, which is 1 on a first view.
            loadPage();
        }
        return view;
    }

    private void loadPage() {
        // The page number goes to the callback boxed in an array; for page 2 the address is
        // ACTIVITY_LIST_URL + "?pageNum=2".
        ImageLoaderManager.sendRequest(getActivity(), AppConfig.ACTIVITY_LIST_URL + "?pageNum=" + pageNum, "", null,
                new ListResponseCallback(this, new Integer[]{pageNum}));
    }

    final void hideProgress() {
        progressView.setVisibility(View.GONE);
        // Stops both pull states, so whichever gesture started the request ends.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /** Adds the items of one page, data being the JSON array as text. */
    final void populateItems(String data) throws JSONException {
        // Throws JSONException if the text is not an array or an item lacks src_url. Items added
        // before the failing one stay in the list, and the adapter is neither created nor
        // notified.
        JSONArray array = new JSONArray(data);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            ActivityInfo info = new ActivityInfo();
            info.imageUrl = object.getString("src_url");
            // optString tolerates a missing click_url, where getString above would throw.
            info.linkUrl = object.optString("click_url");
            items.add(info);
        }
        // The first page with data attaches a new adapter; later pages only notify it, since it
        // reads the same items list.
        if (adapter == null) {
            adapter = new ActivityListAdapter(getActivity(), items);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Only the page number is reset here; the items are left as they are.
        pageNum = 1;
        loadPage();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request, so after page 1 the next call asks for page 2.
        pageNum++;
        loadPage();
    }

    /** Opens the promotion's page; the list's header and footer rows carry no item. */
    final class ActivityClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Read through the AdapterView rather than items.get(position), because list positions
            // include the extra header row.
            Object item = parent.getItemAtPosition(position);
            if (item instanceof ActivityInfo) {
                Intent intent = new Intent(getActivity(), ShowWebViewActivity.class);
                intent.putExtra("url", ((ActivityInfo) item).linkUrl);
                intent.putExtra("from", true);
                intent.putExtra("is_from_activity", true);
                startActivity(intent);
            }
        }
    }
}
