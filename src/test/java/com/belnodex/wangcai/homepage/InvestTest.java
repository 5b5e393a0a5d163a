/*
 * Drives the buy flow end to end. A row's buy button on the index list opens the buy screen, an
 * amount and sometimes a red bonus are entered, and pay starts the bank web page for a result.
 * Screens that the buy screen starts for a result are launched by the test itself, and their
 * result is handed back with receiveResult, so each step depends on the one before it. The tests
 * check the balances, the list's remaining amount and the records after a purchase, the app's and
 * the server's refusals of bad amounts, an expired session, and the red bonus rules.
 */
package com.belnodex.wangcai.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.ShowWebViewActivity;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.finance.recharge.activities.XiamenBankRechargeActivity;
import com.belnodex.wangcai.homepage.activities.IndexActivity;
import com.belnodex.wangcai.homepage.activities.IndexDetailActivity;
import com.belnodex.wangcai.homepage.buynow.activities.RechargeActivity;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.usercenter.redbonus.activities.UserCenterDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class InvestTest extends AppTestBase {

    /** Taps the buy button of the list's row at the position; the deposit check passed, the buy screen is started. */
    private static Intent tapBuy(int row) {
        IndexActivity index = BorrowListTest.openIndexTab();
        BorrowListTest.row(index, row).findViewById(R.id.btn_financial_1).performClick();
        // The intent is returned without being launched, so a caller can change the session before
        // the buy screen starts, as the expired-session test does.
        return nextStarted(RechargeActivity.class);
    }

    /** Opens the buy screen of the list's row at the position, its balance shown. */
    private static RechargeActivity openBuy(int row) {
        RechargeActivity buy = launch(tapBuy(row));
        // A non-empty balance is taken as the sign that the screen's account data has arrived;
        // checks made before it would read an empty field.
        waitFor(() -> text(buy, R.id.tv_balance).length() > 0);
        return buy;
    }

    /** Waits for the screen the buy screen starts for a result. */
    private static Intent startedForResult(RechargeActivity buy, Class<?> type) {
        // A one-element array lets the lambda keep the intent it found, since a captured local
        // must be effectively final.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // Each poll takes the next queued start off the shadow. Starts of other classes met on the
        // way are dropped, and a later call only sees starts made after this one returned.
        waitFor(() -> (next[0] = shadowOf(buy).getNextStartedActivityForResult()) != null
                && next[0].intent.getComponent().getClassName().equals(type.getName()));
        return next[0].intent;
    }

    /** Taps the red-bonus button, picks the usable red bonus at the position in the picker and brings it back. */
    private static void pickRedBonus(RechargeActivity buy, int position) {
        // The tap waits until the button has a listener; an earlier tap would start nothing.
        waitFor(() -> buy.findViewById(R.id.tv_red_envelope_num).hasOnClickListeners());
        click(buy, R.id.tv_red_envelope_num);
        Intent pick = startedForResult(buy, UserCenterDetailActivity.class);
        UserCenterDetailActivity picker = launch(UserCenterDetailActivity.class, pick);
        waitFor(() -> picker.findViewById(R.id.lv_red_bonus) != null
                && ((ListView) picker.findViewById(R.id.lv_red_bonus)).getAdapter() != null);
        ListView reds = (ListView) picker.findViewById(R.id.lv_red_bonus);
        // The position serves as both the adapter index and the row id, with no header offset.
        reds.performItemClick(reds.getAdapter().getView(position, null, reds), position, position);
        // The picker's result code and intent are fed back to the buy screen against the same
        // request intent, which is how the picked bonus reaches it.
        shadowOf(buy).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static String dialogMessage() {
        Dialog dialog = confirmDialog();
        return ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    private static void pay(RechargeActivity buy, String amount) {
        allowNextClick();
        type(buy, R.id.et_buy_amount, amount);
        click(buy, R.id.btn_pay);
    }

    @Test
    public void buyingFromTheListPaysAtTheBankAndShowsInBalanceBorrowAndRecords() throws Exception {
        logIn("13800000000", "123456");
        RechargeActivity buy = openBuy(0);
        assertEquals("50000.00", text(buy, R.id.tv_balance));
        type(buy, R.id.et_buy_amount, "1000");
        // With the row's 10.8% over 90 days, 1000 × 0.108 × 90 / 360 gives the expected 27.00; a
        // 365-day year would give 26.63.
        assertEquals("27.00", text(buy, R.id.tv_willget));
        allowNextClick();
        click(buy, R.id.btn_pay);

        Intent bank = startedForResult(buy, ShowWebViewActivity.class);
        assertEquals("购买", bank.getStringExtra("title"));
        ShowWebViewActivity page = completeBankPage(bank, "&password=123456");
        waitFor(page::isFinishing);
        shadowOf(buy).receiveResult(bank, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // The balance drops by exactly the 1000 bought, from 50000.00 to 49000.00.
        waitFor(() -> text(buy, R.id.tv_balance).equals("49000.00"));

        IndexActivity index = BorrowListTest.openIndexTab();
        // After the purchase the first row's remaining amount reads 144000.00, both here and on
        // its detail screen below.
        assertEquals("144000.00", ((TextView) BorrowListTest.row(index, 0).findViewById(R.id.tv_amount_value)).getText().toString());
        BorrowListTest.row(index, 0).findViewById(R.id.rl_project).performClick();
        IndexDetailActivity detail = launch(nextStarted(IndexDetailActivity.class));
        waitFor(() -> text(detail, R.id.tv_balance_value).equals("144000.00"));

        UserCenterDetailActivity records = launch(UserCenterDetailActivity.class, new Intent().putExtra("tag", "recoder"));
        waitFor(() -> records.findViewById(R.id.lv_record) != null
                && ((ListView) records.findViewById(R.id.lv_record)).getAdapter() != null
                && ((ListView) records.findViewById(R.id.lv_record)).getAdapter().getCount() > 2);
        ListView list = (ListView) records.findViewById(R.id.lv_record);
        // Index getHeaderViewsCount() is the first data row, which must be the purchase just made.
        View latest = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("车贷宝2412期", ((TextView) latest.findViewById(R.id.tv_record_name)).getText().toString());
        assertTrue(((TextView) latest.findViewById(R.id.tv_record_amount)).getText().toString().contains("1000.00"));
    }

    @Test
    public void amountsOutsideTheRulesAreRefusedWithTheAppsMessage() {
        logIn("demo", "123456");
        RechargeActivity buy = openBuy(2); // 房贷宝2410期: at most 100000 a buy, 350000 left
        // Tapping the agreement box turns the agreement off, so the next pay is refused for that
        // reason alone, whatever the amount. The second tap below turns it back on before the
        // amount checks.
        click(buy, R.id.tv_agree_recharge);
        pay(buy, "1000");
        assertEquals(buy.getString(R.string.tips_agree_tender_deal), dialogMessage());
        confirmDialog().dismiss();
        click(buy, R.id.tv_agree_recharge);

        pay(buy, "");
        assertEquals(buy.getString(R.string.buy_max_hint_null), toast());
        // 99 is under the buy screen's own minimum. The dialog's ok also empties the amount field,
        // as the next assertion checks.
        pay(buy, "99");
        assertEquals(buy.getString(R.string.buy_amount_min_hint), dialogMessage());
        confirmDialog().findViewById(R.id.btn_dialog_ok).performClick();
        assertEquals("", ((EditText) buy.findViewById(R.id.et_buy_amount)).getText().toString());
        // 100001 is one over the row's limit of 100000 a buy.
        pay(buy, "100001");
        assertEquals(buy.getString(R.string.buy_max_hint_exceed), toast());
        // 60000 is within the row's limits but is refused for the balance. The dialog's ok leads
        // to the bank recharge screen, which is told where it came from.
        pay(buy, "60000");
        assertEquals(buy.getString(R.string.dialog_lack_balance), dialogMessage());
        confirmDialog().findViewById(R.id.btn_dialog_ok).performClick();
        assertEquals("RechargeActivity", nextStarted(XiamenBankRechargeActivity.class).getStringExtra("from_activity"));

        RechargeActivity nearlyFull = openBuy(7); // 房贷宝2405期: 500 left
        // 600 is over the 500 left on the row, though under every other limit.
        pay(nearlyFull, "600");
        assertEquals(nearlyFull.getString(R.string.buy_max_hint_balance), toast());
    }

    @Test
    public void theServersRefusalAndAnExpiredSessionReachTheUser() {
        logIn("demo", "123456");
        RechargeActivity buy = openBuy(2); // 房贷宝2410期: from 1000 a buy
        // 500 gets past the buy screen's checks, which refused 99, and is then refused by the
        // server, whose message carries its starting amount of 1000.
        pay(buy, "500");
        waitFor(() -> "投资金额不能少于起投金额 1000.00 元".equals(toast()));

        // The intent is taken while the session is still valid, and the token is replaced only
        // afterwards, so it is the buy screen itself that meets the expired session.
        Intent again = tapBuy(2);
        AppPrefs.setUserToken(RuntimeEnvironment.getApplication(), "expired");
        launch(again);
        Intent login = nextStarted(LoginActivity.class);
        assertTrue(login.getBooleanExtra("need_go_home", false));
        assertEquals("登录超时，请重新登录", toast());
    }

    @Test
    public void aRedBonusAppliesOnlyWithinItsRules() {
        logIn("demo", "123456");
        RechargeActivity buy = openBuy(0); // 车贷宝2412期: 90 days, 10.8%
        type(buy, R.id.et_buy_amount, "1000");
        // 1000 is below this bonus's 5000 threshold, so the bonus is refused and the payment stays
        // at the full 1000.00.
        pickRedBonus(buy, 1); // 50 yuan from 5000, for 90 or 180 days, 9% to 12%
        assertEquals("单笔投资满5000元才能使用", dialogMessage());
        assertEquals(buy.getString(R.string.buy_need_pay, "1000.00"), text(buy, R.id.tv_actual_payment));
        confirmDialog().dismiss();

        pickRedBonus(buy, 0); // 20 yuan from 1000
        assertEquals("成功抵用", text(buy, R.id.tv_ht1));
        // 1000 less the 20-yuan bonus gives 980.00.
        assertEquals(buy.getString(R.string.buy_need_pay, "980.00"), text(buy, R.id.tv_actual_payment));
        allowNextClick();
        click(buy, R.id.btn_pay);
        assertTrue(startedForResult(buy, ShowWebViewActivity.class).getStringExtra("url_param").contains("&redbonusId=1001"));
        click(buy, R.id.tv_red_use); // released: the purchase goes without it
        allowNextClick();
        // This pay needs its own start to check, because startedForResult already took the start
        // from the first pay.
        click(buy, R.id.btn_pay);
        assertFalse(startedForResult(buy, ShowWebViewActivity.class).getStringExtra("url_param").contains("&redbonusId=1001"));

        RechargeActivity longer = openBuy(4); // 经营贷2408期: 360 days
        type(longer, R.id.et_buy_amount, "5000");
        pickRedBonus(longer, 1);
        // 5000 meets the threshold, but the row's 360 days is outside 90 or 180, so the term rule
        // alone refuses the bonus.
        assertEquals("90,180天的项目可用", dialogMessage());
    }
}
