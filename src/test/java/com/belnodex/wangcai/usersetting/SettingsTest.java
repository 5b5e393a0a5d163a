/*
 * Tests the settings screen. openSettings, also used by AddressTest, logs in with password 123456,
 * opens the home's user-center tab and taps its settings icon. The demo test checks the account
 * labels loaded from the server. It also checks that each row starts its screen with extras from
 * demo's account, and that the push switch survives a new instance. A new user's labels read not
 * opened and not bound, and the bank-card row offers the deposit dialog. An expired session leads
 * to login.
 */
package com.belnodex.wangcai.usersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.activities.ShowWebViewActivity;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.usercenter.activities.UserCenterActivity;
import com.belnodex.wangcai.usercenter.bankcard.activities.BankCardsManagerActivity;
import com.belnodex.wangcai.usercenter.gusturelock.activities.LockActivity;
import com.belnodex.wangcai.usercenter.usersetting.activities.AddressActivity;
import com.belnodex.wangcai.usercenter.usersetting.activities.RealNameAuthenActivity;
import com.belnodex.wangcai.usercenter.usersetting.activities.UserSettingActivity;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ChangeBankPhoneDialog;

public class SettingsTest extends AppTestBase {

    /** Logs in, opens the home's user-center tab as the host would and taps its settings icon. */
    static UserSettingActivity openSettings(String user) {
        logIn(user, "123456");
        HomeActivity home = launch(HomeActivity.class, new Intent());
        click(home, R.id.home_tab_usercenter);
        // The tab host does not start the tab's activity, so the test launches the current tab
        // spec's intent.
        UserCenterActivity center = launch(shadowOf(shadowOf(home.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
        allowNextClick();
        click(center, R.id.iv_option);
        return launch(nextStarted(UserSettingActivity.class));
    }

    private static void tap(UserSettingActivity settings, int id) {
        allowNextClick();
        click(settings, id);
    }

    @Test
    public void settingsShowTheAccountOpenEachEntryAndSwitchPush() {
        UserSettingActivity settings = openSettings("demo");
        // Account details arrive from the server, so the test waits on the deposit label before
        // reading the bank label.
        waitFor(() -> text(settings, R.id.tv_deposit).equals("已开通"));
        assertEquals("已绑卡", text(settings, R.id.tv_bank));

        tap(settings, R.id.rl_real_name);
        // The extras carry demo's real name and bank from the loaded account details.
        assertEquals("王小财", nextStarted(RealNameAuthenActivity.class).getStringExtra("realname"));
        tap(settings, R.id.rl_bank_card);
        assertEquals("招商银行", nextStarted(BankCardsManagerActivity.class).getStringExtra("bank"));
        tap(settings, R.id.rl_pwd_modify);
        assertEquals("修改/忘记支付密码", nextStarted(ShowWebViewActivity.class).getStringExtra("title"));
        tap(settings, R.id.rl_change_bank_phone);
        // The change-bank-phone row opens a dialog rather than a screen. It is dismissed so the
        // rows after it are tapped with no dialog up.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChangeBankPhoneDialog);
        ShadowDialog.getLatestDialog().dismiss();
        tap(settings, R.id.rl_gusturelock);
        assertTrue(nextStarted(LockActivity.class).getBooleanExtra("change_gusturelock_pwd", false));
        tap(settings, R.id.rl_address);
        nextStarted(AddressActivity.class);

        // The push switch starts off for demo. One tap enables PushAgent, and a new instance shows
        // the switch selected, so the screen reads the setting back when created. A second tap
        // turns both off.
        assertFalse(settings.findViewById(R.id.iv_switch).isSelected());
        tap(settings, R.id.rl_msg);
        assertTrue(PushAgent.getInstance(settings).isEnabled());
        UserSettingActivity again = launch(UserSettingActivity.class, new Intent());
        assertTrue(again.findViewById(R.id.iv_switch).isSelected());
        tap(again, R.id.rl_msg);
        assertFalse(PushAgent.getInstance(again).isEnabled());
        assertFalse(again.findViewById(R.id.iv_switch).isSelected());
    }

    @Test
    public void aNewUserHasNoDepositAccountAndTheCardRowAsksToOpenOne() throws Exception {
        register("13900000011", "setnew", "123456");
        UserSettingActivity settings = openSettings("setnew");
        waitFor(() -> text(settings, R.id.tv_deposit).equals("未开通"));
        assertEquals("未绑卡", text(settings, R.id.tv_bank));
        // For a user without a deposit account, the bank-card row shows the confirm dialog with
        // deposit_dialog instead of starting the card manager.
        tap(settings, R.id.rl_bank_card);
        assertEquals(settings.getString(R.string.deposit_dialog),
                ((TextView) confirmDialog().findViewById(R.id.tv_dialog_message)).getText().toString());
    }

    @Test
    public void anExpiredSessionInSettingsLeadsToLogin() {
        logIn("demo", "123456");
        expireSession();
        launch(UserSettingActivity.class, new Intent());
        // The settings screen's timeout toast reads 重新登陆, unlike the 登录超时，请重新登录 other screens
        // show.
        waitFor(() -> "重新登陆".equals(toast()));
        nextStarted(LoginActivity.class);
    }
}
