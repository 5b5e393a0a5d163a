/*
 * Tests the prompt to set up auto tender that the server turns on for demo. @Before sets demo's
 * flag on the shared test server and @After clears it; JUnit runs @After even when a test fails,
 * so other tests using demo see no prompt. prompt() asserts the dialog's text and returns it. Each
 * test then takes one button and checks which screen starts.
 */
package com.belnodex.wangcai.usersetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.finance.wirhdraw.activities.XiamenWithdrawActivity;
import com.belnodex.wangcai.homepage.activities.IndexActivity;
import com.belnodex.wangcai.homepage.buynow.activities.RechargeActivity;
import com.belnodex.wangcai.usercenter.activities.UserCenterActivity;
import com.belnodex.wangcai.usercenter.autofinance.activities.AutoFinanceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The server flags demo for the prompt to set up auto tender, shown before recharge, withdraw and buy. */
public class AutoTenderPromptTest extends AppTestBase {

    @Before
    public void flagDemo() {
        server.setAutoTenderDialog("demo", "1");
    }

    @After
    public void unflagDemo() {
        server.setAutoTenderDialog("demo", "0");
    }

    private static Dialog prompt() {
        Dialog dialog = confirmDialog();
        assertEquals("开通自动投标授权后，可使用自动理财，是否立即设置？",
                ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        return dialog;
    }

    @Test
    public void thePromptBeforeRechargeLeadsToAutoFinanceAndIsShownOnce() {
        logIn("demo", "123456");
        HomeActivity home = launch(HomeActivity.class, new Intent());
        click(home, R.id.home_tab_usercenter);
        // The user-center tab's activity is launched from the tab spec's intent, since the tab
        // host does not start it.
        UserCenterActivity center = launch(shadowOf(shadowOf(home.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
        allowNextClick();
        // Tapping ll_ljcz (recharge) brings up the prompt; taking setup then starts
        // AutoFinanceActivity.
        click(center, R.id.ll_ljcz);
        prompt().findViewById(R.id.btn_dialog_cancel).performClick(); // 立即设置
        nextStarted(AutoFinanceActivity.class);

        allowNextClick();
        // A second money action, ll_txsq, now goes straight to XiamenWithdrawActivity; this is
        // what shows the prompt appears only once.
        click(center, R.id.ll_txsq);
        nextStarted(XiamenWithdrawActivity.class);
    }

    @Test
    public void thePromptBeforeBuyLetsTheUserGoOnToBuy() {
        logIn("demo", "123456");
        HomeActivity home = launch(HomeActivity.class, new Intent());
        // The index is the home's current tab, so its intent comes from the current tab spec.
        IndexActivity index = launch(shadowOf(shadowOf(home.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
        ListView list = (ListView) index.findViewById(R.id.dlv_main);
        // The list counts its headers and footers, so it holds a product only once the count
        // exceeds them.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        allowNextClick();
        // Position getHeaderViewsCount() is the first product row in the adapter's numbering,
        // which includes the headers. The row's view is built and its buy button tapped directly.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.btn_financial_1).performClick();
        prompt().findViewById(R.id.btn_dialog_ok).performClick(); // 暂不设置
        // Putting off the setup lets the purchase go on to recharge.
        nextStarted(RechargeActivity.class);
    }
}
