/*
 * Checks the transaction list: a withdrawal made just before opening it, an investment and a
 * recharge on the all-transactions tab, and, on the withdrawal tab, the credited amount and the
 * fee. The last test checks that loading the withdrawal tab with an expired session leads to
 * login. The withdrawal is created directly at the test server, so the list loads it like any
 * other record.
 */
package com.belnodex.wangcai.usercenter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.usercenter.activities.UserCenterActivity;
import com.belnodex.wangcai.usercenter.transactiondetails.activities.TransactionDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TransactionsTest extends AppTestBase {

    private static View transaction(TransactionDetailsActivity details, String info, String money) {
        View[] row = new View[1];
        // A row counts only if both its description and its amount match. This tells the
        // withdrawal's -1000.00 row on the all tab apart from its 997.00 row on the withdrawal
        // tab.
        waitFor(() -> {
            for (View r : Screens.rows(details, R.id.lv_transaction)) {
                if (Screens.text(r, R.id.tv_transaction_info).equals(info) && Screens.text(r, R.id.tv_transaction_money).equals(money)) {
                    row[0] = r;
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    /** Withdraws at the bank for the logged-in user, as the withdraw screen and the bank's page would. */
    private static void withdraw(String amount) throws Exception {
        String base = "http://localhost:" + server.port();
        String token = AppPrefs.getUserToken(RuntimeEnvironment.getApplication());
        // The server's reply names the bank page and its form. Posting that form with the password
        // completes the withdrawal, as the bank page would.
        JSONObject order = new JSONObject(postForm(base + "/xiamen/deposit/withDraw", "amount=" + amount + "&user_token=" + token))
                .getJSONObject("data");
        postForm(order.getString("url"), order.getString("param") + "&password=123456");
    }

    @Test
    public void listsAllRechargesAndWithdrawals() throws Exception {
        UserCenterActivity center = UserCenterTest.openUserCenter();
        // The withdrawal is made before the list screen opens, so the list's first load already
        // includes it.
        withdraw("1000");
        allowNextClick();
        click(center, R.id.ll_jymx);
        TransactionDetailsActivity details = launch(nextStarted(TransactionDetailsActivity.class));
        assertEquals("成功", Screens.text(transaction(details, "提现", "-1000.00"), R.id.tv_transaction_status));
        transaction(details, "投资 车贷宝2407期", "-2000.00");
        transaction(details, "充值", "+56875.00");
        Screens.tab(details, "提现");
        // the withdraw list shows the amount credited and the fee (0.1% and 2.00 for the transfer)
        assertEquals("手续费 3.00", Screens.text(transaction(details, "提现", "997.00"), R.id.tv_transaction_status));
    }

    @Test
    public void anExpiredSessionOnTheWithdrawListOpensLogin() {
        logIn("demo", "123456");
        expireSession();
        TransactionDetailsActivity details = launch(TransactionDetailsActivity.class, new Intent());
        // Switching to the withdrawal tab makes that tab's list load. Its refused request is what
        // starts the login screen.
        Screens.tab(details, "提现");
        nextStarted(LoginActivity.class);
    }
}
