/*
 * Drives the wealth-card redemption screen against the test server. It opens the screen from the
 * user center, types a card code and a captcha, and checks three outcomes: the success screen with
 * the red bonus it grants, the refusal toasts, and the deposit-account prompt shown to a user
 * without one. openWealthCard returns only after the captcha request has reached the server. This
 * lets callers pass server.lastCaptcha() as the correct answer to redeem.
 */
package com.belnodex.wangcai.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.usercenter.activities.UserCenterActivity;
import com.belnodex.wangcai.usercenter.redbonus.activities.UserCenterDetailActivity;
import com.belnodex.wangcai.usercenter.wealthcard.activities.WealthCardActivity;
import com.belnodex.wangcai.usercenter.wealthcard.activities.WealthCardSuccessActivity;

import org.junit.Test;

public class WealthCardTest extends AppTestBase {

    /**
     * Opens the user center through UserCenterTest's helper, taps ll_lck and launches the
     * WealthCardActivity that tap started. The wait for a non-null captcha means the screen has
     * asked the server for one, so the expected answer can be read from the server.
     */
    private static WealthCardActivity openWealthCard() {
        UserCenterActivity center = UserCenterTest.openUserCenter();
        allowNextClick();
        click(center, R.id.ll_lck);
        WealthCardActivity card = launch(nextStarted(WealthCardActivity.class));
        waitFor(() -> server.lastCaptcha() != null);
        return card;
    }

    /**
     * Fills the card-code and captcha fields, then taps submit; the caller checks the outcome,
     * either a started screen or a toast.
     */
    private static void redeem(WealthCardActivity card, String code, String captcha) {
        type(card, R.id.et_card_pwd, code);
        type(card, R.id.et_verify_code, captcha);
        click(card, R.id.btn_submit);
    }

    @Test
    public void redeemingACardGrantsItsRedBonus() {
        WealthCardActivity card = openWealthCard();
        // A known card with the captcha the server issued starts the success screen and finishes
        // the card screen.
        redeem(card, "WC100001", server.lastCaptcha());
        WealthCardSuccessActivity done = launch(nextStarted(WealthCardSuccessActivity.class));
        assertTrue(card.isFinishing());
        click(done, R.id.btn_go_user_account);
        assertTrue(done.isFinishing());

        // The red-bonus list is opened directly with tag red2. The wait passes only once a row
        // described as 理财卡红包 appears, which shows the redeemed card's bonus reached the account.
        UserCenterDetailActivity reds = launch(UserCenterDetailActivity.class, new Intent().putExtra("tag", "red2"));
        waitFor(() -> Screens.row(reds, R.id.lv_red_bonus, R.id.tv_description, "理财卡红包") != null);
    }

    @Test
    public void refusesEmptyFieldsABadCardAndAWrongCaptcha() {
        WealthCardActivity card = openWealthCard();
        // A code of one space counts as empty. The card-code hint is read right after the click
        // with no wait, so this refusal comes before any server answer.
        redeem(card, " ", "1234");
        assertEquals(card.getString(R.string.wealth_card_pwd_hint), toast());
        redeem(card, "WC100002", "");
        assertEquals(card.getString(R.string.wealth_card_verify_code_hint), toast());

        // An unknown card with the right captcha is refused by the server's answer, hence the wait
        // for the toast.
        redeem(card, "WC999999", server.lastCaptcha());
        waitFor(() -> "理财卡密码错误".equals(toast()));

        // The captcha shown before the wrong attempt is kept so the last wait can tell that a
        // different one was fetched.
        String shown = server.lastCaptcha();
        redeem(card, "WC100002", "x");
        waitFor(() -> "验证码错误".equals(toast()));
        // A wrong captcha also clears the captcha field.
        assertEquals("", text(card, R.id.et_verify_code));
        waitFor(() -> !shown.equals(server.lastCaptcha())); // a new captcha is loaded
    }

    @Test
    public void aUserWithoutADepositoryAccountIsOfferedToOpenOne() throws Exception {
        register("13900000011", "nodeposit", "123456");
        logIn("nodeposit", "123456");
        // A freshly registered user has no depository account, so tapping ll_lck shows the confirm
        // dialog with deposit_dialog instead of opening the card screen.
        UserCenterActivity center = UserCenterTest.openUserCenterTab();
        allowNextClick();
        click(center, R.id.ll_lck);
        Dialog dialog = confirmDialog();
        assertEquals(center.getString(R.string.deposit_dialog), ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
    }
}
