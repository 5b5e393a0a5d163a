/*
 * Walks the experience-money screen through each state the user center can send it to: got, used,
 * unclaimed, expired, finished, and gone at the server. The tests use the demo user and freshly
 * registered users whose experience status and age are set directly on the test server. Bank steps
 * are either completed through the screens or posted straight to the server, as atTheBank does.
 * openExperience waits for the user center's data before tapping, then checks the status extra the
 * tap carries.
 */
package com.belnodex.wangcai.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.activities.ShowWebViewActivity;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.usercenter.activities.ExperienceMoneyActivity;
import com.belnodex.wangcai.usercenter.activities.UserCenterActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ExperienceMoneyTest extends AppTestBase {

    /** Taps 体验金 on the user center once its account data came, and opens the screen it starts. */
    private static ExperienceMoneyActivity openExperience(UserCenterActivity center, String status) {
        // A decimal point in the total is the sign that the account data has arrived. Only then is
        // the tap made and its status extra compared.
        waitFor(() -> text(center, R.id.tv_wealth_value).contains("."));
        allowNextClick();
        click(center, R.id.rl_try_money);
        Intent open = nextStarted(ExperienceMoneyActivity.class);
        assertEquals(status, open.getStringExtra("experience_status"));
        return launchFocused(open);
    }

    private static void waitForText(ExperienceMoneyActivity screen, int id, String text) {
        waitFor(() -> text(screen, id).equals(text));
    }

    @Test
    public void buysWithTheExperienceMoneyAtTheBankAndShowsItInvested() throws Exception {
        UserCenterActivity start = UserCenterTest.openUserCenter();
        ExperienceMoneyActivity got = openExperience(start, "status_have_got");
        // The status hint on the user center is shown while the experience money is still unused;
        // the check after buying expects it gone.
        assertTrue(isShown(start, R.id.tv_try_money_status));
        waitForText(got, R.id.tv_try_money_count, "5000.00");
        assertEquals("体验金专享标", text(got, R.id.tv_name_haveget));
        assertEquals("8.00", text(got, R.id.tv_apr_have_get));
        assertEquals("期限3天", text(got, R.id.tv_have_get_long));
        assertTrue(text(got, R.id.tv_valid_time).matches("有效期：\\d{4}-\\d\\d-\\d\\d至\\d{4}-\\d\\d-\\d\\d"));

        allowNextClick();
        click(got, R.id.btn_buynow_havegot);
        Dialog confirm = confirmDialog();
        // The screen shows the amount as 5000.00, while the dialog groups thousands and drops the
        // decimals: ￥ 5,000.
        assertEquals("您本次体验金投资金额为￥ 5,000", ((TextView) confirm.findViewById(R.id.tv_dialog_message)).getText().toString());
        confirm.findViewById(R.id.btn_dialog_ok).performClick();
        Intent bank = nextStarted(ShowWebViewActivity.class);
        assertEquals("体验金购买", bank.getStringExtra("title"));
        completeBankPage(bank, "&password=123456");
        // After the bank page completes, the app returns to the home screen with the user-center
        // tab selected through "tab_tag".
        assertEquals("user_center_activity", nextStarted(HomeActivity.class).getStringExtra("tab_tag"));

        UserCenterActivity center = UserCenterTest.openUserCenterTab();
        // A fresh user center is opened so that its status reflects the purchase; the old one
        // still holds "status_have_got".
        ExperienceMoneyActivity used = openExperience(center, "status_have_use");
        assertFalse(isShown(center, R.id.tv_try_money_status)); // the hint is for unused experience money only
        waitForText(used, R.id.tv_account_haveuse, "5,000");
        // The figures are consistent with 5000 at 8.00% for 3 days of a 365-day year: 5000 × 0.08
        // × 3 / 365 ≈ 3.288 → 3.29 in all, and 5000 × 0.08 / 365 ≈ 1.096 per day, shown as 1.1.
        assertEquals("3.29", text(used, R.id.tv_wellget_haveuse));
        assertEquals("1.1", text(used, R.id.tv_day_income_haveuse));
    }

    /** Registers and logs in a user (who gets experience money), its depository account opened at the bank. */
    private static void newUserWithDepositoryAccount(String phone, String name) throws Exception {
        register(phone, name, "123456");
        logIn(name, "123456");
        atTheBank("/xiamen/deposit/register", "");
    }

    /** Runs a depository operation at the server, as the app's screen and the bank's page would, paying with 123456. */
    private static void atTheBank(String path, String form) throws Exception {
        String token = AppPrefs.getUserToken(RuntimeEnvironment.getApplication());
        // The form gets the logged-in user's token appended; for example "biz_type=EXPE" becomes
        // "biz_type=EXPE&user_token=<token>". The reply's "data" holds the bank page's url and
        // form.
        JSONObject order = new JSONObject(postForm("http://localhost:" + server.port() + path, form + "&user_token=" + token))
                .getJSONObject("data");
        // Posting the bank page's own form with the password plays the user's submission at the
        // bank.
        postForm(order.getString("url"), order.getString("param") + "&password=123456");
    }

    @Test
    public void unclaimedExpiredAndFinishedExperienceMoneyShowTheirPages() throws Exception {
        register("13900000012", "trialuser", "123456");
        logIn("trialuser", "123456");
        // Status "1" makes the user center send "status_no_have". Status "2" together with an age
        // past 7 days sends "status_have_overdue".
        server.setExperienceStatus("trialuser", "1"); // granted, not yet claimed
        ExperienceMoneyActivity unclaimed = openExperience(UserCenterTest.openUserCenterTab(), "status_no_have");
        assertTrue(isShown(unclaimed, R.id.layout_none));

        server.setExperienceStatus("trialuser", "2");
        server.ageExperience("trialuser", 8); // unused past its 7 days
        ExperienceMoneyActivity expired = openExperience(UserCenterTest.openUserCenterTab(), "status_have_overdue");
        waitForText(expired, R.id.tv_acount_overdue, "5,000");

        newUserWithDepositoryAccount("13900000013", "trialbuyer");
        // Buys the experience product straight at the server, the same confirmation the bank page
        // performs in the first test.
        atTheBank("/xiamen/deposit/check_password", "biz_type=EXPE");
        server.ageExperience("trialbuyer", 3); // its 3 days have run
        UserCenterActivity center = UserCenterTest.openUserCenterTab();
        ExperienceMoneyActivity finished = openExperience(center, "status_have_finish");
        waitForText(finished, R.id.tv_wellget_finished, "3.29");
        assertEquals("5,000", text(finished, R.id.tv_account_finished));
        // The user center's balance is read again on the fresh tab, so the 3.29 of interest shows
        // there once the 3 days have run.
        assertEquals("3.29", text(center, R.id.tv_balance_value)); // the interest was paid out
    }

    @Test
    public void experienceMoneyGoneAtTheServerIsNotBoughtAndShowsNoProduct() throws Exception {
        newUserWithDepositoryAccount("13900000014", "latebuyer");
        UserCenterActivity center = UserCenterTest.openUserCenterTab();
        ExperienceMoneyActivity got = openExperience(center, "status_have_got");
        waitForText(got, R.id.tv_try_money_count, "5000.00");
        server.ageExperience("latebuyer", 8); // it expires while the screen is open
        allowNextClick();
        click(got, R.id.btn_buynow_havegot);
        // The buy request itself is refused and answered with a toast, because the screen still
        // shows the product it loaded before expiry.
        waitFor(() -> "暂无可用体验金".equals(toast()));

        server.setExperienceStatus("latebuyer", null); // taken away before the screen loads it
        // The same user center is reused, so its tap still carries the old "status_have_got". The
        // screen's own load then finds nothing and shows the empty product layout.
        ExperienceMoneyActivity none = openExperience(center, "status_have_got");
        waitFor(() -> isShown(none, R.id.layout_product_none));
    }
}
