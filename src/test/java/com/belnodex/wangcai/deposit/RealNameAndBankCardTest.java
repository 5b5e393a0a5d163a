/*
 * Drives the real-name and bank-card screens reached from user settings, and checks what they show
 * for the logged-in demo user. The first test follows taps on the settings screen into each
 * screen. It then follows the card screen's modify option through its confirm dialog to a
 * phone-call intent. The second test launches the real-name screen directly, with only an
 * ID-number extra.
 */
package com.belnodex.wangcai.deposit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.usercenter.bankcard.activities.BankCardsManagerActivity;
import com.belnodex.wangcai.usercenter.usersetting.activities.RealNameAuthenActivity;
import com.belnodex.wangcai.usercenter.usersetting.activities.UserSettingActivity;

import org.junit.Test;

public class RealNameAndBankCardTest extends AppTestBase {

    @Test
    public void settingsShowTheMaskedRecordAndTheCardWhoseModifyCallsTheHotline() {
        logIn("demo", "123456");
        UserSettingActivity settings = launch(UserSettingActivity.class, new Intent());
        allowNextClick();
        // Each tap that starts a screen is preceded by allowNextClick, and the started intent is
        // then launched to get a live activity whose views can be read.
        click(settings, R.id.rl_real_name);
        Activity realName = launch(nextStarted(RealNameAuthenActivity.class));
        assertEquals("**财", text(realName, R.id.tv_username_realname_show));
        assertEquals("1101**********1234", text(realName, R.id.tv_carnumber_realname_show));

        allowNextClick();
        click(settings, R.id.rl_bank_card);
        Activity card = launch(nextStarted(BankCardsManagerActivity.class));
        assertEquals("招商银行", text(card, R.id.tv_bank_value));
        assertEquals("6225 **** **** 6789", text(card, R.id.tv_card_value));
        assertEquals("13800000000", text(card, R.id.tv_phone_value));
        allowNextClick();
        click(card, R.id.tv_option);
        confirmDialog().findViewById(R.id.btn_dialog_cancel).performClick(); // 呼叫
        // The call intent is read from the card screen's own started-activity queue, and it must
        // carry the hotline as a tel: URI.
        Intent call = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    /** Settings open the record with only the extras the server's reply held, here no name. */
    @Test
    public void aRecordWithoutANameShowsTheIdNumberAlone() {
        Activity realName = launch(RealNameAuthenActivity.class, new Intent().putExtra("card_id", "110101199001011234"));
        assertEquals("", text(realName, R.id.tv_username_realname_show));
        // The 18-character ID keeps its first four and last four characters with ten stars between
        // them, so 110101199001011234 becomes 1101**********1234.
        assertEquals("1101**********1234", text(realName, R.id.tv_carnumber_realname_show));
    }
}
