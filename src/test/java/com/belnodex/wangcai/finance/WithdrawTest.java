/*
 * Exercises the bank withdrawal flow reached from the user-center tab. It runs from the amount
 * screen, through a confirm screen listing the amount, fee and net amount, then the bank page, and
 * back to the user-center balance. It also checks that an empty amount, and one a cent above the
 * balance, are refused.
 */
package com.belnodex.wangcai.finance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.activities.ShowWebViewActivity;
import com.belnodex.wangcai.finance.wirhdraw.activities.WithdrawalDialogActivity;
import com.belnodex.wangcai.finance.wirhdraw.activities.XiamenWithdrawActivity;

import org.junit.Test;

public class WithdrawTest extends AppTestBase {

    private static XiamenWithdrawActivity openWithdraw() {
        logIn("demo", "123456");
        allowNextClick();
        click(RechargeTest.userCenter(), R.id.ll_txsq);
        XiamenWithdrawActivity withdraw = launch(nextStarted(XiamenWithdrawActivity.class));
        withdraw.onWindowFocusChanged(true);
        // As with recharge, the balance appears only after focus is reported, and the tests parse
        // it as a number, so it must be non-empty first.
        waitFor(() -> text(withdraw, R.id.tv_balance_detail).length() > 0);
        return withdraw;
    }

    @Test
    public void withdrawAtTheBankTakesTheAmountFromTheBalance() throws Exception {
        XiamenWithdrawActivity withdraw = openWithdraw();
        double before = Double.parseDouble(text(withdraw, R.id.tv_balance_detail));
        type(withdraw, R.id.tv_amount_value, "1000");
        allowNextClick();
        click(withdraw, R.id.btn_next_step);
        Intent confirm = nextStarted(WithdrawalDialogActivity.class);
        WithdrawalDialogActivity dialog = launch(WithdrawalDialogActivity.class, confirm);
        assertEquals("1000.00", text(dialog, R.id.tv_amount_value));
        assertEquals("3.00", text(dialog, R.id.tv_fee_value));
        // For an amount of 1000 the fee shown is 3.00, and the actual amount is 1000.00 minus
        // 3.00, which is 997.00.
        assertEquals("997.00", text(dialog, R.id.tv_actual_value));
        click(dialog, R.id.btn_submit);
        // The confirm screen's result is handed back to the withdraw screen by hand, as the
        // platform would do when it finishes, and the withdraw screen then starts the bank page.
        shadowOf(withdraw).receiveResult(confirm, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        // Unlike recharge, the withdraw's bank page is completed with a password part appended.
        completeBankPage(nextStarted(ShowWebViewActivity.class), "&password=123456");
        Activity center = RechargeTest.userCenter(nextStarted(HomeActivity.class));
        waitFor(() -> text(center, R.id.tv_balance_value).equals(String.format("%.2f", before - 1000)));
    }

    @Test
    public void anEmptyAmountOrOneAboveTheBalanceIsRefused() {
        XiamenWithdrawActivity withdraw = openWithdraw();
        allowNextClick();
        click(withdraw, R.id.btn_next_step);
        assertEquals("请输入提现金额", toast());

        double balance = Double.parseDouble(text(withdraw, R.id.tv_balance_detail));
        // One cent over the balance is the smallest amount above it in two-decimal text, so a
        // balance of 2000.00 gives 2000.01.
        type(withdraw, R.id.tv_amount_value, String.format("%.2f", balance + 0.01));
        allowNextClick();
        click(withdraw, R.id.btn_next_step);
        waitFor(() -> "提现金额不能大于可用余额".equals(toast()));
    }
}
