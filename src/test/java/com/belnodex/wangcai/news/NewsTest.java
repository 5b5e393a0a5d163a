/*
 * Checks the news tab's three pages in a ViewPager. Tapping a tab header moves the pager, and each
 * page's fragment holds a list loaded from the test server. The row helpers skip the list's header
 * views and count rows without headers and footers, so positions are those of the data. The tests
 * page the reports through the footer and by pulling down, open a row in the web view screen, and
 * check the extras that each tab's rows pass on.
 */
package com.belnodex.wangcai.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.activities.ShowWebViewActivity;
import com.belnodex.wangcai.news.activities.NewsActivity;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;

public class NewsTest extends AppTestBase {

    /** The home's news tab, launched as the host would. */
    private static NewsActivity openNewsTab() {
        HomeActivity home = launch(HomeActivity.class, new Intent());
        click(home, R.id.home_tab_news);
        return launch(shadowOf(shadowOf(home.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
    }

    /** Taps the tab at the position and waits for its page's list to load. */
    private static ListView showTab(NewsActivity news, int tab, int position) {
        click(news, tab);
        assertEquals(position, ((ViewPager) news.findViewById(R.id.pager_news)).getCurrentItem());
        // The tag has the form a FragmentPagerAdapter gives its fragments,
        // "android:switcher:<pager id>:<position>", which is how this page's fragment is found.
        ListView list = (ListView) news.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager_news + ":" + position).getView().findViewById(R.id.lv_news);
        waitFor(() -> items(list) > 0);
        return list;
    }

    /** Drags the list down from its top and lets go, as a finger pulling it to refresh does. */
    private static void pullDown(ListView list) {
        // Selecting the first row and idling the main looper puts the list at its top before the
        // drag starts.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // All events share the time t. The finger goes down at y 100, moves to 600 in ten steps of
        // 50 pixels along x 100, and lifts there.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 600; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    private static int items(ListView list) {
        // Headers and footers are left out, so ten reports with a load-more footer count as 10; a
        // list with no adapter yet counts 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    private static Intent tapRow(ListView list, int position) {
        // The click position includes the header offset; the id passed is 0.
        list.performItemClick(row(list, position), list.getHeaderViewsCount() + position, 0);
        return nextStarted(ShowWebViewActivity.class);
    }

    @Test
    public void theNewsTabListsMediaReportsAndOpensOne() throws Exception {
        NewsActivity news = openNewsTab();
        ListView reports = showTab(news, R.id.tv_report, 0);
        assertEquals(10, items(reports));
        assertEquals("媒体报道第11期", ((TextView) row(reports, 0).findViewById(R.id.tv_title_item_resport)).getText().toString());
        assertEquals("2024-09-06", ((TextView) row(reports, 0).findViewById(R.id.tv_date_item_resport)).getText().toString());

        ShowWebViewActivity page = launch(tapRow(reports, 0));
        assertEquals("媒体报道第11期", text(page, R.id.tv_title));
        String url = shadowOf((WebView) page.findViewById(R.id.webview_showprotocol)).getLastLoadedUrl();
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), "UTF-8");
        }
        assertTrue(Html.fromHtml(html).toString().contains("媒体报道第11期：平台运营情况与行业动态摘要。"));
    }

    @Test
    public void moreAndPullPageTheReportsAndEachTabOpensItsOwnPages() {
        NewsActivity news = openNewsTab();
        ListView reports = showTab(news, R.id.tv_report, 0);
        // The footer is the adapter's last entry, and its first child is the control that loads
        // the next page.
        View footer = reports.getAdapter().getView(reports.getAdapter().getCount() - 1, null, reports);
        ((ViewGroup) footer).getChildAt(0).performClick();
        // 11 rows after loading more means the second page held a single report, the oldest, which
        // lands at row 10.
        waitFor(() -> items(reports) == 11);
        assertEquals("媒体报道第1期", ((TextView) row(reports, 10).findViewById(R.id.tv_title_item_resport)).getText().toString());
        pullDown(reports);
        // Pulling down reloads only the first page, which brings the list back to 10 rows.
        waitFor(() -> items(reports) == 10);
        assertEquals("媒体报道第11期", ((TextView) row(reports, 0).findViewById(R.id.tv_title_item_resport)).getText().toString());

        ListView updates = showTab(news, R.id.tv_trends, 1);
        assertEquals("最新动态第11期", ((TextView) row(updates, 0).findViewById(R.id.tv_title_item_trends)).getText().toString());
        assertEquals("u11", tapRow(updates, 0).getStringExtra("url"));

        ListView promotions = showTab(news, R.id.tv_activity, 2);
        assertEquals(2, items(promotions));
        Intent promotion = tapRow(promotions, 0);
        // A promotion row sets the from extra and points at the local server's invite page.
        assertTrue(promotion.getBooleanExtra("from", false));
        assertEquals("http://localhost:" + server.port() + "/page/invite", promotion.getStringExtra("url"));
    }
}
