/*
 * Base for the news tabs. It owns the list view, the paging state and the shared items list, while
 * each subclass sends the request for pageNum and supplies the adapter type A. onCreateView either
 * attaches an adapter that already exists or starts the first load. The refresh and load-more
 * handlers reset or advance pageNum before loading. hideProgress ends the spinner and both pull
 * states.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.ShowWebViewActivity;
import com.belnodex.wangcai.common.widgets.XRiskListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A news page: ten reports a page (pageNum from 0), with pull to refresh and load more. The
 * subclass asks for a page; its load callback appends the page and builds the adapter. A tap opens
 * the report in ShowWebViewActivity.
 */
abstract class NewsListFragment<A extends BaseAdapter> extends Fragment implements XRiskListView.XListViewListener {

    /**
     * Shared with the adapter, so clearing it and then notifying empties the visible rows at once.
     */
    List<ReportInfo> items = new ArrayList<ReportInfo>();
    /**
     * Null until set through the subclass's loading; whether it is null decides if onCreateView
     * starts a load.
     */
    A adapter;
    XRiskListView listView;
    private View progressView;
    /**
     * Zero-based page read when the request is built; kept across view rebuilds.
     */
    int pageNum = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list, container, false);
        progressView = view.findViewById(R.id.pb_loading);
        listView = (XRiskListView) view.findViewById(R.id.lv_news);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new ReportClickListener());
        // A view built again after the pager dropped it shows the rows already loaded.
        if (adapter != null) {
            hideProgress();
            listView.setAdapter(adapter);
        } else {
            loadPage();
        }
        return view;
    }

    /**
     * Called from onCreateView, onRefresh and onLoadMore; subclasses send the request for pageNum
     * here.
     */
    abstract void loadPage();

    final void hideProgress() {
        progressView.setVisibility(View.GONE);
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // The callback only appends, so a refresh empties the list before asking for page 0.
        pageNum = 0;
        items.clear();
        if (adapter != null) {
            // Notified right away so the list stops drawing rows that were removed from items;
            // skipped while no adapter exists yet.
            adapter.notifyDataSetChanged();
        }
        loadPage();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request, so the second page of ten is pageNum 1.
        pageNum++;
        loadPage();
    }

    /** Opens the report page; the list's header and footer rows carry no item. */
    final class ReportClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof ReportInfo) {
                Intent intent = new Intent(getActivity(), ShowWebViewActivity.class);
                intent.putExtra("is_from_activity", true);
                // The report's id, not a separate link field, is what goes out as "url".
                intent.putExtra("url", ((ReportInfo) item).id);
                intent.putExtra("title", ((ReportInfo) item).title);
                startActivity(intent);
            }
        }
    }
}
