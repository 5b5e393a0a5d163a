/*
 * Checks the user center tab: the account figures and red-bonus count it loads, the screen each
 * entry opens, and the redirect to login when the server has dropped the session. openUserCenter
 * and openUserCenterTab are shared with the other tests in this package: the first logs the demo
 * user in, and the second only opens the tab for whoever is logged in.
 */
package com.belnodex.wangcai.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.activities.ShowInviteWebActivity;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.finance.recharge.activities.XiamenBankRechargeActivity;
import com.belnodex.wangcai.finance.wirhdraw.activities.XiamenWithdrawActivity;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.usercenter.activities.ExperienceMoneyActivity;
import com.belnodex.wangcai.usercenter.activities.UserAmountDetailActivity;
import com.belnodex.wangcai.usercenter.activities.UserCenterActivity;
import com.belnodex.wangcai.usercenter.autofinance.activities.AutoFinanceActivity;
import com.belnodex.wangcai.usercenter.redbonus.activities.UserCenterDetailActivity;
import com.belnodex.wangcai.usercenter.transactiondetails.activities.TransactionDetailsActivity;
import com.belnodex.wangcai.usercenter.usersetting.activities.UserSettingActivity;
import com.belnodex.wangcai.usercenter.wealthcard.activities.WealthCardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UserCenterTest extends AppTestBase {

    /** Logs the demo user in and opens the home screen's user-center tab, as the host starts it. */
    static UserCenterActivity openUserCenter() {
        logIn("demo", "123456");
        return openUserCenterTab();
    }

    /** Opens the home screen's user-center tab for the user logged in. */
    static UserCenterActivity openUserCenterTab() {
        HomeActivity home = launch(HomeActivity.class, new Intent());
        click(home, R.id.home_tab_usercenter);
        // The tab host does not start the tab's activity itself here, so its content intent is
        // read through the shadows and launched.
        return launch(shadowOf(shadowOf(home.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
    }

    private static Intent tap(UserCenterActivity center, int entry, Class<? extends android.app.Activity> opens) {
        // Every entry is tapped with allowNextClick first. The helper then checks that the
        // expected screen was started and returns its intent.
        allowNextClick();
        click(center, entry);
        return nextStarted(opens);
    }

    @Test
    public void showsTheAccountAndRedBonusCountAndOpensEachEntry() {
        UserCenterActivity center = openUserCenter();
        // 62262.50 is balance 50000.00 plus 2000.00 raising plus 10262.50 due back. The wait
        // covers both requests, the account and the red-bonus count.
        waitFor(() -> text(center, R.id.tv_wealth_value).equals("62262.50") && text(center, R.id.tv_red_num).equals("2个"));
        assertEquals("50000.00", text(center, R.id.tv_balance_value));
        assertEquals("125.00", text(center, R.id.tv_Income));

        tap(center, R.id.rl_wealth_value, UserAmountDetailActivity.class);
        tap(center, R.id.ll_zdlc, AutoFinanceActivity.class);
        // Records and red bonuses open the same activity. Only the "tag" extra, "recoder" or
        // "red2", decides which list it shows.
        assertEquals("recoder", tap(center, R.id.ll_lcjl, UserCenterDetailActivity.class).getStringExtra("tag"));
        tap(center, R.id.ll_jymx, TransactionDetailsActivity.class);
        tap(center, R.id.ll_txsq, XiamenWithdrawActivity.class);
        tap(center, R.id.ll_ljcz, XiamenBankRechargeActivity.class);
        assertEquals("red2", tap(center, R.id.ll_hbjl, UserCenterDetailActivity.class).getStringExtra("tag"));
        tap(center, R.id.ll_lck, WealthCardActivity.class);
        // For the demo user the experience entry sends "status_have_got".
        assertEquals("status_have_got", tap(center, R.id.rl_try_money, ExperienceMoneyActivity.class).getStringExtra("experience_status"));
        tap(center, R.id.ll_get_money, ShowInviteWebActivity.class);
        tap(center, R.id.iv_option, UserSettingActivity.class);
    }

    @Test
    public void aSessionTheServerDroppedSendsTheUserToLogin() {
        logIn("demo", "123456");
        expireSession();
        UserCenterActivity center = openUserCenterTab();
        assertTrue(nextStarted(LoginActivity.class).getBooleanExtra("need_go_home", false));
        assertEquals("请先登录", toast());
        // After the refusal the app no longer counts the user as online.
        assertFalse(AppPrefs.isOnline(RuntimeEnvironment.getApplication()));
        // The tab's own activity finishes once it has sent the user to login.
        assertTrue(center.isFinishing());
        nextStarted(LoginActivity.class); // the red-bonus count, refused as well
    }
}
