/*
 * Fills the news list base with the latest updates, one page per request.
 */
package unnamed;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;

/**
 * "最新动态" page: latest updates from /mobile/latest_updates. TrendsLoadCallback appends each page.
 */
public final class TrendsFragment extends NewsListFragment<TrendsListAdapter> {

    @Override
    void loadPage() {
        // NewsListFragment calls this once per page; with pageNum 0 the address is
        // LATEST_UPDATE_URL followed by "?pageNum=0".
        ImageLoaderManager.sendRequest(getActivity(), AppConfig.LATEST_UPDATE_URL + "?pageNum=" + pageNum, "", null,
                new TrendsLoadCallback(this));
    }
}
