/*
 * Takes accounts in different states at the bank through the user-center tab and the settings
 * screen. A newly registered user must open the depository account, the user laohu must first
 * activate it and then rebind the card, and demo changes the bank phone and the pay password.
 * Every bank step starts a ShowWebViewActivity that completeBankPage answers with extra form
 * fields, after which the page finishes and the same click reaches the next state. allowNextClick
 * is called before each repeated click.
 */
package com.belnodex.wangcai.deposit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.activities.ShowWebViewActivity;
import com.belnodex.wangcai.finance.recharge.activities.XiamenBankRechargeActivity;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.usercenter.bankcard.activities.BankCardsManagerActivity;
import com.belnodex.wangcai.usercenter.usersetting.activities.UserSettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ChangeBankPhoneDialog;

/** The depository account at the bank: status check, open, activate, rebind, pay password, bank phone. */
public class DepositAccountTest extends AppTestBase {

    private static Activity homeTab(String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("tab_tag", tag);
        HomeActivity home = launch(HomeActivity.class, intent);
        // HomeActivity's TabHost does not start the activity of the tab that tab_tag chose, so
        // that tab's content intent is launched here and returned.
        return launch(shadowOf(shadowOf(home.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    private static ChangeBankPhoneDialog bankPhoneDialog(UserSettingActivity settings) {
        allowNextClick();
        click(settings, R.id.rl_change_bank_phone);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChangeBankPhoneDialog);
        return (ChangeBankPhoneDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewUserOpensTheAccountAtTheBankBeforeRecharging() throws Exception {
        register("13911110001", "xinhu", "123456");
        logIn("13911110001", "123456");
        Activity center = homeTab("user_center_activity");
        click(center, R.id.ll_ljcz);
        Dialog open = confirmDialog();
        assertEquals("为保障资金安全，请先开通银行存管账户", message(open));
        open.findViewById(R.id.btn_dialog_cancel).performClick(); // 立即开通
        // An empty string adds no fields, because opening the account needs none.
        ShowWebViewActivity bank = completeBankPage(nextStarted(ShowWebViewActivity.class), "");
        waitFor(bank::isFinishing);
        assertEquals("开户成功", text(bank, R.id.tv_title));

        allowNextClick();
        click(center, R.id.ll_ljcz);
        // With the account open, the same click goes straight to the recharge screen.
        nextStarted(XiamenBankRechargeActivity.class);
    }

    @Test
    public void aMigratedUserActivatesTheAccountThenRebindsTheCard() throws Exception {
        logIn("laohu", "123456");
        Activity center = homeTab("user_center_activity");
        click(center, R.id.ll_ljcz);
        Dialog activate = confirmDialog();
        assertEquals("您的存管账户尚未激活，请先激活存管账户", message(activate));
        activate.findViewById(R.id.btn_dialog_ok).performClick(); // 确定
        // Activation sends a password field.
        waitFor(completeBankPage(nextStarted(ShowWebViewActivity.class), "&password=112233")::isFinishing);

        allowNextClick();
        click(center, R.id.ll_ljcz);
        Dialog rebind = confirmDialog();
        assertEquals("您的银行卡已解绑，请重新绑定银行卡", message(rebind));
        rebind.findViewById(R.id.btn_dialog_cancel).performClick(); // 立即绑定
        // Rebinding sends a bank index and a card number.
        waitFor(completeBankPage(nextStarted(ShowWebViewActivity.class), "&bankindex=3&cardno=6222020200112233445")::isFinishing);

        allowNextClick();
        click(center, R.id.ll_ljcz);
        nextStarted(XiamenBankRechargeActivity.class);
    }

    @Test
    public void settingsChangeTheBankPhoneAndThePayPasswordAtTheBank() throws Exception {
        logIn("demo", "123456");
        UserSettingActivity settings = launch(UserSettingActivity.class, new Intent());
        ChangeBankPhoneDialog phone = bankPhoneDialog(settings);
        ((EditText) phone.findViewById(R.id.et_phone)).setText("13912345678");
        allowNextClick();
        phone.findViewById(R.id.btn2).performClick();
        waitFor(completeBankPage(nextStarted(ShowWebViewActivity.class), "")::isFinishing);
        allowNextClick();
        click(settings, R.id.rl_bank_card);
        // The new bank phone shows on the bank cards screen, which means the bank's answer was
        // kept.
        assertEquals("13912345678", text(launch(nextStarted(BankCardsManagerActivity.class)), R.id.tv_phone_value));

        allowNextClick();
        click(settings, R.id.rl_pwd_modify);
        // Changing the pay password sends the new password.
        ShowWebViewActivity bank = completeBankPage(nextStarted(ShowWebViewActivity.class), "&password=654321");
        waitFor(bank::isFinishing);
        assertEquals("设置支付密码成功", text(bank, R.id.tv_title));
    }

    @Test
    public void aBankPhoneIsRequiredAndTheBankRefusesAWrongOne() {
        logIn("demo", "123456");
        UserSettingActivity settings = launch(UserSettingActivity.class, new Intent());
        ChangeBankPhoneDialog phone = bankPhoneDialog(settings);
        allowNextClick();
        phone.findViewById(R.id.btn2).performClick();
        // An empty phone is caught on the spot, so the toast is there with no wait.
        assertEquals("请输入您的手机号", toast());

        ((EditText) phone.findViewById(R.id.et_phone)).setText("12345");
        allowNextClick();
        phone.findViewById(R.id.btn2).performClick();
        // A malformed number gets through the local check and is refused in the answer, so the
        // test waits for that toast.
        waitFor(() -> "请输入正确的手机号".equals(toast()));
    }

    @Test
    public void anExpiredSessionAtTheDepositCheckLeadsToLogin() {
        logIn("demo", "123456");
        Activity center = homeTab("user_center_activity");
        // The loaded balance shows the session worked before expireSession ends it.
        waitFor(() -> text(center, R.id.tv_balance_value).equals("50000.00"));
        expireSession();
        allowNextClick();
        click(center, R.id.ll_ljcz);
        // The deposit check then meets the expired session and sends the user to LoginActivity.
        nextStarted(LoginActivity.class);
    }
}
