/*
 * Exercises the home screen's index tab. The tests cover the borrow list with its load-more footer
 * and pull-to-refresh, and the cached first page shown when a refresh meets server maintenance.
 * They also cover sold-out rows, the no-network dialog, and the shortcut entries with and without
 * a login or a deposit account. The first-visit tips and the server banners are covered too. The
 * static helpers open the tab and address rows past the list's headers and footers, and
 * BorrowDetailTest reuses them.
 */
package com.belnodex.wangcai.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.activities.ShowWebViewActivity;
import com.belnodex.wangcai.finance.recharge.activities.XiamenBankRechargeActivity;
import com.belnodex.wangcai.homepage.activities.IndexActivity;
import com.belnodex.wangcai.homepage.activities.IndexDetailActivity;
import com.belnodex.wangcai.homepage.activities.IndexTipsOneDialogActivity;
import com.belnodex.wangcai.homepage.activities.IndexTipsTwoDialogActivity;
import com.belnodex.wangcai.homepage.activities.IndexTipsZeroDialogActivity;
import com.belnodex.wangcai.homepage.activities.ShareActivity;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.usercenter.autofinance.activities.AutoFinanceActivity;
import com.belnodex.wangcai.usercenter.redbonus.activities.UserCenterDetailActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.BorrowDao;
import unnamed.BorrowInfo;

public class BorrowListTest extends AppTestBase {

    /** The home screen's index tab, launched as the host would, with its first page of borrows loaded. */
    static IndexActivity openIndexTab() {
        // Set before the home screen is launched, so the list is built in the mode the row helpers
        // expect.
        touchMode();
        HomeActivity home = launch(HomeActivity.class, new Intent());
        IndexActivity index = launch(shadowOf(shadowOf(home.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
        // Waits until at least one borrow row, not counting headers or footers, has arrived.
        waitFor(() -> rows(index) > 0);
        return index;
    }

    /** A phone's screen is in touch mode, where the list's 0-high pull header stays its first row. */
    private static void touchMode() {
        try {
            // The registry is looked up by name, and any failure to find or call it is rethrown as
            // an AssertionError, so the test fails at this point.
            Object instrumentation = Class.forName("androidx.test.platform.app.InstrumentationRegistry")
                    .getMethod("getInstrumentation").invoke(null);
            ((Instrumentation) instrumentation).setInTouchMode(true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Drags the list down from its top and lets go, as a finger pulling it to refresh does. */
    private static void pullDown(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The drag moves from y 100 to 600 in 50-pixel steps, ten moves in all, each at x 100 and
        // with one shared timestamp.
        for (int y = 150; y <= 600; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    static ListView list(IndexActivity index) {
        return (ListView) index.findViewById(R.id.dlv_main);
    }

    static int rows(IndexActivity index) {
        ListView list = list(index);
        // Counts only borrow rows: for example, 13 adapter items with 2 headers and 1 footer give
        // 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The borrow row at the position, as the list's adapter draws it. */
    static View row(IndexActivity index, int position) {
        ListView list = list(index);
        // Asks the adapter for a fresh view at the position shifted past the headers, so the
        // result is not the view on screen but one drawn the same way.
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsBorrowsLoadsMoreAndOpensADetail() {
        IndexActivity index = openIndexTab();
        assertEquals(10, rows(index));
        View first = row(index, 0);
        assertEquals("车贷宝2412期", rowText(first, R.id.tv_project_title));
        assertEquals("145000.00", rowText(first, R.id.tv_amount_value));
        assertEquals("10.80", rowText(first, R.id.tv_yield));
        assertEquals("90", rowText(first, R.id.tv_deadline_value));
        assertEquals("新手专享", rowText(row(index, 1), R.id.tv_project_title));
        // The loaded first page is also stored through BorrowDao under borrow_list, in list order.
        List<BorrowInfo> cached = new BorrowDao(index).loadList("borrow_list");
        assertEquals(10, cached.size());
        assertEquals("B2024012", cached.get(0).borrowNid);

        ListView list = list(index);
        // The footer is the adapter's last item, its first child takes the load-more tap, and one
        // tap adds the second page's two borrows.
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.getChildAt(0).performClick();
        waitFor(() -> rows(index) == 12);
        assertEquals("房贷宝2311期", rowText(row(index, 11), R.id.tv_project_title));
        // Pulling down reloads only the first page, so the list shrinks back from 12 rows to 10.
        pullDown(list);
        waitFor(() -> rows(index) == 10);

        row(index, 0).findViewById(R.id.rl_project).performClick();
        Intent detail = nextStarted(IndexDetailActivity.class);
        assertEquals("B2024012", detail.getStringExtra("borrowNid"));
        // An open borrow's detail is started with state 1.
        assertEquals(1, detail.getIntExtra("state", 0));
    }

    @Test
    public void aRefreshDuringMaintenanceShowsTheCachedFirstPage() {
        IndexActivity index = openIndexTab();
        ListView list = list(index);
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.getChildAt(0).performClick();
        waitFor(() -> rows(index) == 12);
        // With the server in maintenance, the refresh falls back to the cache written on the first
        // load, and the finally block turns the server back on even when the wait fails.
        server.setServerStatus(false);
        try {
            pullDown(list);
            waitFor(() -> rows(index) != 12);
        } finally {
            server.setServerStatus(true);
        }
        // The result is the cached first page: ten rows with the first borrow on top, not the
        // twelve rows shown before.
        assertEquals(10, rows(index));
        assertEquals("车贷宝2412期", rowText(row(index, 0), R.id.tv_project_title));
    }

    @Test
    public void soldOutBorrowsOnlyShowTheirDetailAndBuyingNeedsALogin() {
        IndexActivity index = openIndexTab();
        View soldOut = row(index, 8);
        // Row 8's borrow is sold out, so its buy button is hidden and only the detail button acts,
        // and its detail shows a zero balance and no buy button.
        assertEquals(View.INVISIBLE, soldOut.findViewById(R.id.btn_financial_1).getVisibility());
        soldOut.findViewById(R.id.btn_financial_2).performClick();
        IndexDetailActivity detail = launch(nextStarted(IndexDetailActivity.class));
        waitFor(() -> text(detail, R.id.tv_item_name).equals("车贷宝2404期"));
        assertEquals("0.00", text(detail, R.id.tv_balance_value));
        assertFalse(isShown(detail, R.id.btn_buy));

        // An open row's buy button needs a login first.
        row(index, 0).findViewById(R.id.btn_financial_1).performClick();
        assertEquals("请先登录", toast());
        nextStarted(LoginActivity.class);
    }

    @Test
    public void withoutANetworkARowOffersTheNetworkSettings() {
        IndexActivity index = openIndexTab();
        ConnectivityManager connectivity = (ConnectivityManager) index.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // Both Wi-Fi and mobile are marked disconnected, so no network is reported at all.
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        for (int id : new int[]{R.id.rl_project, R.id.btn_financial_1}) {
            row(index, 0).findViewById(id).performClick();
            Dialog dialog = confirmDialog();
            assertEquals(index.getString(R.string.dialog_network_error),
                    ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
            // Confirming the dialog starts the wireless settings screen, found on the
            // application's started-activity queue.
            dialog.findViewById(R.id.btn_dialog_ok).performClick();
            assertEquals(Settings.ACTION_WIRELESS_SETTINGS,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void shortcutsAskForALoginThenOpenTheirScreens() {
        IndexActivity index = openIndexTab();
        int[] shortcuts = {R.id.tv_recharge, R.id.tv_auto_financial, R.id.tv_red_envelope, R.id.tv_help};
        for (int id : shortcuts) {
            allowNextClick();
            // While no one is logged in, each shortcut starts login, and allowNextClick precedes
            // every tap.
            index.findViewById(id).performClick();
            nextStarted(LoginActivity.class);
        }

        logIn("demo", "123456");
        // The screens follow the order of the shortcuts: recharge, auto finance, user-center
        // detail and share.
        List<Class<? extends Activity>> screens = List.of(XiamenBankRechargeActivity.class, AutoFinanceActivity.class,
                UserCenterDetailActivity.class, ShareActivity.class);
        for (int i = 0; i < shortcuts.length; i++) {
            allowNextClick();
            index.findViewById(shortcuts[i]).performClick();
            Intent opened = nextStarted(screens.get(i));
            if (shortcuts[i] == R.id.tv_red_envelope) {
                // The red envelope shortcut opens the user-center detail with the tag red.
                assertEquals("red", opened.getStringExtra("tag"));
            }
        }
    }

    @Test
    public void withoutADepositAccountTheMoneyEntriesAskToOpenOne() throws Exception {
        register("13900000001", "newbie", "abc12345");
        logIn("newbie", "abc12345");
        IndexActivity index = openIndexTab();
        String open = index.getString(R.string.deposit_dialog);
        for (int id : new int[]{R.id.tv_recharge, R.id.tv_help}) {
            allowNextClick();
            index.findViewById(id).performClick();
            // For this newly registered user, the recharge and help shortcuts show the
            // deposit_dialog message instead of a screen, and the dialog is dismissed before the
            // next tap.
            assertEquals(open, ((TextView) confirmDialog().findViewById(R.id.tv_dialog_message)).getText().toString());
            confirmDialog().dismiss();
        }
        // A row's buy button shows the same prompt.
        row(index, 0).findViewById(R.id.btn_financial_1).performClick();
        assertEquals(open, ((TextView) confirmDialog().findViewById(R.id.tv_dialog_message)).getText().toString());
    }

    @Test
    public void tipsShowOnlyOnTheFirstVisit() {
        openIndexTab();
        // The first visit chains three tips screens, and each tap on rl_tips finishes one screen
        // and starts the next.
        IndexTipsZeroDialogActivity zero = launch(nextStarted(IndexTipsZeroDialogActivity.class));
        click(zero, R.id.rl_tips);
        IndexTipsOneDialogActivity one = launch(nextStarted(IndexTipsOneDialogActivity.class));
        click(one, R.id.rl_tips);
        IndexTipsTwoDialogActivity two = launch(nextStarted(IndexTipsTwoDialogActivity.class));
        click(two, R.id.rl_tips);
        assertTrue(zero.isFinishing() && one.isFinishing() && two.isFinishing());

        openIndexTab();
        // Drains every activity started during the second visit, and none of them may be a tips
        // screen.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(i.getComponent().getClassName().contains("IndexTips"));
        }
    }

    @Test
    public void bannersComeFromTheServerAndOpenTheirPage() {
        IndexActivity index = openIndexTab();
        ViewPager pager = (ViewPager) index.findViewById(R.id.tuijian_pager);
        waitFor(() -> pager.getAdapter().getCount() == 2);
        // The banners turn every 5 s; a banner takes taps once it has been turned to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, pager.getCurrentItem());
        View shown = null;
        // The pager keeps neighbouring pages as children too, so the banner on show is picked as
        // the one whose image has a click listener.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View image = pager.getChildAt(i).findViewById(R.id.tuijian_header_img);
            if (image.hasOnClickListeners()) {
                shown = image;
            }
        }
        shown.performClick();
        Intent page = nextStarted(ShowWebViewActivity.class);
        // The banner's page URL is served by the local test server, so the server's port is part
        // of the expected URL.
        assertEquals("http://localhost:" + server.port() + "/page/safety", page.getStringExtra("url"));
    }
}
