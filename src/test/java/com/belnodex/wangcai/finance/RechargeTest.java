/*
 * Exercises the bank recharge screen reached from the user-center tab: opening it with a loaded
 * balance, a recharge of 100 that raises the balance by that much, refusal of empty and zero
 * amounts, and an expired session that sends the user to login. The userCenter helpers are static
 * and shared with the withdraw tests.
 */
package com.belnodex.wangcai.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.activities.ShowWebViewActivity;
import com.belnodex.wangcai.finance.recharge.activities.XiamenBankRechargeActivity;
import com.belnodex.wangcai.login.activities.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RechargeTest extends AppTestBase {

    /**
     * Launches the home screen, then launches the intent behind its current tab, so the result is
     * the tab's content activity rather than the host.
     */
    static Activity userCenter(Intent home) {
        HomeActivity activity = launch(HomeActivity.class, home);
        return launch(shadowOf(shadowOf(activity.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
    }

    static Activity userCenter() {
        // The tab_tag extra makes the user-center tab the current one.
        return userCenter(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("tab_tag", "user_center_activity"));
    }

    private static XiamenBankRechargeActivity openRecharge() {
        logIn("demo", "123456");
        allowNextClick();
        click(userCenter(), R.id.ll_ljcz);
        XiamenBankRechargeActivity recharge = launch(nextStarted(XiamenBankRechargeActivity.class));
        // Focus is reported by hand, and the balance is then awaited until its text is non-empty,
        // which the number parsing in the tests relies on.
        recharge.onWindowFocusChanged(true);
        waitFor(() -> text(recharge, R.id.tv_balance_value).length() > 0);
        return recharge;
    }

    @Test
    public void rechargeAtTheBankAddsTheAmountToTheBalance() throws Exception {
        XiamenBankRechargeActivity recharge = openRecharge();
        double before = Double.parseDouble(text(recharge, R.id.tv_balance_value));
        type(recharge, R.id.et_recharge_value, "100");
        allowNextClick();
        click(recharge, R.id.btn_submit);
        completeBankPage(nextStarted(ShowWebViewActivity.class), "");
        Activity center = userCenter(nextStarted(HomeActivity.class));
        // The bank page ends back on the home screen, and the balance is compared as two-decimal
        // text: a balance of 500.0 before the recharge must read 600.00 after it.
        waitFor(() -> text(center, R.id.tv_balance_value).equals(String.format("%.2f", before + 100)));
    }

    @Test
    public void anEmptyOrZeroAmountIsRefused() {
        XiamenBankRechargeActivity recharge = openRecharge();
        allowNextClick();
        click(recharge, R.id.btn_submit);
        // The empty amount is refused at once, while the zero amount's message is polled for.
        assertEquals("请输入充值金额", toast());

        type(recharge, R.id.et_recharge_value, "0");
        allowNextClick();
        click(recharge, R.id.btn_submit);
        waitFor(() -> "请输入正确的充值金额".equals(toast()));
    }

    @Test
    public void anExpiredSessionOnTheRechargeScreenLeadsToLogin() {
        XiamenBankRechargeActivity recharge = openRecharge();
        expireSession();
        // Regaining focus after the session has expired makes the screen start login and finish
        // itself.
        recharge.onWindowFocusChanged(true);
        nextStarted(LoginActivity.class);
        assertTrue(recharge.isFinishing());
    }
}
