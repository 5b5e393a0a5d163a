/*
 * Tests how WelcomeActivity routes a push notification from its type and nid extras. Type 1 opens
 * that borrow's detail, type 2 opens that report's web page, and any other type goes home. @Before
 * records that the app was already opened, because a first run goes to the intro instead, as
 * StartTest shows. Each test checks the started intent and, for the detail and report, launches it
 * to see what it loads.
 */
package com.belnodex.wangcai.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.activities.ShowWebViewActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.homepage.activities.IndexDetailActivity;
import com.belnodex.wangcai.welcome.activities.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushRoutingTest extends AppTestBase {

    @Before
    public void notTheFirstRun() {
        // Without this mark, WelcomeActivity would start SplashActivity rather than the pushed
        // target.
        AppPrefs.setFirstOpen(RuntimeEnvironment.getApplication(), "notFirst");
    }

    private static WelcomeActivity pushed(String type, String nid) {
        return launch(WelcomeActivity.class, new Intent().putExtra("type", type).putExtra("nid", nid));
    }

    @Test
    public void aBorrowPushOpensThatBorrowsDetail() {
        WelcomeActivity welcome = pushed("1", "B2024010");
        // The welcome screen hands off to the detail and finishes.
        Intent next = nextStarted(welcome);
        assertEquals(IndexDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        IndexDetailActivity detail = launch(next);
        // The name comes from the server's answer for B2024010; the buy button shows for that
        // borrow.
        waitFor(() -> text(detail, R.id.tv_item_name).equals("房贷宝2410期"));
        assertTrue(isShown(detail, R.id.btn_buy));
    }

    @Test
    public void aPushForABorrowNoLongerThereShowsAnError() {
        // B2020001 is unknown to the server, so the detail screen shows the http_exception
        // message.
        IndexDetailActivity detail = launch(nextStarted(pushed("1", "B2020001")));
        waitFor(() -> detail.getString(R.string.http_exception).equals(toast()));
    }

    @Test
    public void aReportPushOpensThatReportAndBackGoesHome() {
        WelcomeActivity welcome = pushed("2", "m3");
        Intent next = nextStarted(welcome);
        assertEquals(ShowWebViewActivity.class.getName(), next.getComponent().getClassName());

        ShowWebViewActivity page = launch(next);
        WebView web = (WebView) page.findViewById(R.id.webview_showprotocol);
        // The nid becomes the media_id parameter of the report page loaded under BASE_URL.
        assertEquals(AppConfig.BASE_URL + "/mobile/report_detail?media_id=m3", shadowOf(web).getLastLoadedUrl());
        // After a link, the title's back steps back in the page and stays there.
        shadowOf(web).pushEntryToHistory(AppConfig.BASE_URL + "/mobile/report_detail?media_id=m3");
        // Two history entries make the page able to go back. The title's back button then calls
        // goBack once and starts nothing.
        shadowOf(web).pushEntryToHistory(AppConfig.BASE_URL + "/mobile/report_detail?media_id=m4");
        click(page, R.id.btn_back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNull(shadowOf(page).getNextStartedActivity());
        // The system back then starts HomeActivity instead of only closing the page.
        page.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownPushTypeShowsTheWelcomeThenHome() {
        // Type 9 matches no route; the nid is not used and the welcome goes home.
        WelcomeActivity welcome = pushed("9", "B2024010");
        assertEquals(HomeActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }
}
