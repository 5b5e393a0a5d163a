/*
 * Exercises the borrow detail screen opened from the home list. It checks the figures shown and
 * the safety link, then the more-details screen with its borrower, file and investor tabs. It also
 * checks the buy button, which needs a login before it opens the buy screen with the borrow's
 * terms. Rows are reached through BorrowListTest's helpers, so positions count borrow rows only
 * and skip the list's headers.
 */
package com.belnodex.wangcai.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.H5Activity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.homepage.activities.IndexActivity;
import com.belnodex.wangcai.homepage.activities.IndexDetailActivity;
import com.belnodex.wangcai.homepage.buynow.activities.RechargeActivity;
import com.belnodex.wangcai.homepage.moredetail.activities.BigImageActivity;
import com.belnodex.wangcai.homepage.moredetail.activities.MoreDetailActivity;
import com.belnodex.wangcai.login.activities.LoginActivity;

import org.junit.Test;

public class BorrowDetailTest extends AppTestBase {

    /** Opens the detail of the list's row at the position, as a tap on the row does. */
    private static IndexDetailActivity openDetail(int row) {
        IndexActivity index = BorrowListTest.openIndexTab();
        BorrowListTest.row(index, row).findViewById(R.id.rl_project).performClick();
        IndexDetailActivity detail = launch(nextStarted(IndexDetailActivity.class));
        // The detail fills in its data after launch, so a non-empty borrow name marks it as
        // loaded.
        waitFor(() -> text(detail, R.id.tv_item_name).length() > 0);
        return detail;
    }

    private static View tab(MoreDetailActivity more, int position) {
        // The tab views are the children, in order, of the tabs view's first child, so position 0
        // is the first tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) more.findViewById(R.id.tabs)).getChildAt(0);
        return tabs.getChildAt(position);
    }

    @Test
    public void detailShowsTheBorrowAndItsMoreDetails() {
        IndexDetailActivity detail = openDetail(1);
        assertEquals("新手专享", text(detail, R.id.tv_item_name));
        assertEquals("12.00", text(detail, R.id.tv_yield_value));
        assertEquals("47000.00", text(detail, R.id.tv_balance_value));
        assertEquals("50000.00", text(detail, R.id.tv_total_value));
        assertEquals("30", text(detail, R.id.tv_deadline_value));
        assertEquals("100.00元", text(detail, R.id.tv_min_amount_value));
        assertEquals("5000.00元", text(detail, R.id.tv_limit_amount_value));
        assertEquals("到期还本付息", text(detail, R.id.tv_style));
        assertTrue(isShown(detail, R.id.btn_buy));
        click(detail, R.id.rl_safety);
        assertEquals(AppConfig.SAFETY_URL, nextStarted(H5Activity.class).getStringExtra("h5_url"));

        click(detail, R.id.rl_details);
        MoreDetailActivity more = launch(nextStarted(MoreDetailActivity.class));
        ViewPager pager = (ViewPager) more.findViewById(R.id.pager);
        // The pager's pages are built after launch, so the first tab's borrower fields are awaited
        // before they are read.
        waitFor(() -> more.findViewById(R.id.tv_realname) != null);
        assertEquals("李**", text(more, R.id.tv_realname));
        assertEquals("某贸易有限公司", text(more, R.id.tv_company_name));

        tab(more, 1).performClick();
        // The tab switch is awaited both on the pager's current item and on the file grid being
        // present.
        waitFor(() -> pager.getCurrentItem() == 1 && more.findViewById(R.id.gv_file) != null);
        GridView files = (GridView) more.findViewById(R.id.gv_file);
        assertEquals(3, files.getAdapter().getCount());
        // Item 1 is the second file, whose image URL ends in -2.png; the click passes position 1
        // and id 1.
        files.performItemClick(files.getAdapter().getView(1, null, files), 1, 1);
        assertTrue(nextStarted(BigImageActivity.class).getStringExtra("ImgUrl").endsWith("/img/B2024011-2.png"));

        tab(more, 2).performClick();
        waitFor(() -> more.findViewById(R.id.lv_user_list) != null
                && ((ListView) more.findViewById(R.id.lv_user_list)).getAdapter() != null);
        ListView investors = (ListView) more.findViewById(R.id.lv_user_list);
        // Row 1's borrow has a single investor, shown with a masked name and the amount invested.
        assertEquals(1, investors.getAdapter().getCount());
        View investor = investors.getAdapter().getView(0, null, investors);
        assertEquals("w**u", ((TextView) investor.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("3000.00元", ((TextView) investor.findViewById(R.id.tv_user_account)).getText().toString());
    }

    @Test
    public void eachMoreDetailsScreenListsItsOwnBorrowsInvestors() {
        click(openDetail(1), R.id.rl_details);
        MoreDetailActivity first = launch(nextStarted(MoreDetailActivity.class));
        click(openDetail(2), R.id.rl_details);
        // A second more-details screen, for row 2, is opened and finished before the first
        // screen's investor tab is opened, and the first must still list its own single investor.
        launch(nextStarted(MoreDetailActivity.class)).finish();
        tab(first, 2).performClick();
        waitFor(() -> first.findViewById(R.id.lv_user_list) != null
                && ((ListView) first.findViewById(R.id.lv_user_list)).getAdapter() != null);
        assertEquals(1, ((ListView) first.findViewById(R.id.lv_user_list)).getAdapter().getCount());
    }

    @Test
    public void buyingNeedsALoginThenOpensTheBuyScreenWithTheBorrowsTerms() {
        IndexDetailActivity detail = openDetail(2);
        click(detail, R.id.btn_buy);
        assertEquals("请先登录", toast());
        // Without a login the buy tap shows a toast and starts login instead.
        nextStarted(LoginActivity.class);

        logIn("demo", "123456");
        // After logIn the same detail screen is tapped again, with no relaunch, and this time it
        // opens the buy screen.
        click(detail, R.id.btn_buy);
        Intent buy = nextStarted(RechargeActivity.class);
        assertEquals("B2024010", buy.getStringExtra("borrowNid"));
        assertEquals("9.60", buy.getStringExtra("borrow_apr"));
        assertEquals("6", buy.getStringExtra("borrow_period"));
        assertEquals("350000.00", buy.getStringExtra("borrow_account_wait"));
        // The minimum and maximum are float extras, compared with zero tolerance, unlike the
        // string extras above.
        assertEquals(1000f, buy.getFloatExtra("tender_account_min", 0), 0);
        assertEquals(100000f, buy.getFloatExtra("tender_account_max", 0), 0);
    }
}
