/*
 * Fills the news list base with media reports, one page per request.
 */
package unnamed;

import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;

/**
 * "媒体报道" page: media reports from /mobile/media_reports. ReportLoadCallback appends each page.
 */
public final class ReportFragment extends NewsListFragment<ReportListAdapter> {

    @Override
    void loadPage() {
        // NewsListFragment calls this once per page; with pageNum 3 the address is
        // MEDIA_REPORT_URL followed by "?pageNum=3".
        ImageLoaderManager.sendRequest(getActivity(), AppConfig.MEDIA_REPORT_URL + "?pageNum=" + pageNum, "", null,
                new ReportLoadCallback(this));
    }
}
