/*
 * Checks the asset-breakdown screen reached from the user center's total: the figures it shows,
 * its links to the records list and the glossary page, and how it reacts to an expired session.
 * tapTotal gives back the unlaunched intent, so each test decides what happens before the screen
 * first loads.
 */
package com.belnodex.wangcai.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.H5Activity;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.usercenter.activities.UserAmountDetailActivity;
import com.belnodex.wangcai.usercenter.activities.UserCenterActivity;
import com.belnodex.wangcai.usercenter.redbonus.activities.UserCenterDetailActivity;

import org.junit.Test;

public class AmountDetailTest extends AppTestBase {

    /**
     * Returns the intent the tap started without launching it, so the session can be changed
     * between the tap and the screen's first request.
     */
    private static Intent tapTotal() {
        UserCenterActivity center = UserCenterTest.openUserCenter();
        allowNextClick();
        click(center, R.id.rl_wealth_value);
        return nextStarted(UserAmountDetailActivity.class);
    }

    @Test
    public void showsTheAssetBreakdownWithLinksToRecordsAndGlossary() {
        UserAmountDetailActivity detail = launchFocused(tapTotal());
        // The total is the sum of the three parts checked below: 50000.00 + 2000.00 + 10262.50 =
        // 62262.50. Waiting for it also waits for the server's reply.
        waitFor(() -> text(detail, R.id.tv_wealth_value).equals("62262.50"));
        assertEquals("50000.00", text(detail, R.id.tv_balance));
        assertEquals("2000.00", text(detail, R.id.tv_frost)); // the investment still raising money
        assertEquals("10262.50", text(detail, R.id.tv_due_in)); // principal and interest to come back
        assertFalse(isShown(detail, R.id.tv_note)); // no note for a user of this platform only

        allowNextClick();
        click(detail, R.id.tv_option);
        // "recoder" is the same tag the user center's records entry sends, so the option opens the
        // same records list.
        assertEquals("recoder", nextStarted(UserCenterDetailActivity.class).getStringExtra("tag"));
        click(detail, R.id.bt_dictionary_help);
        Intent glossary = nextStarted(H5Activity.class);
        assertEquals("名词解释", glossary.getStringExtra("h5_title"));
        assertTrue(glossary.getStringExtra("h5_url").endsWith("/page/explain"));
    }

    @Test
    public void anExpiredSessionClosesTheScreenForLogin() {
        Intent open = tapTotal();
        // Expiring the session after the tap but before launch makes the screen's own request the
        // one that is refused.
        expireSession();
        UserAmountDetailActivity detail = launchFocused(open);
        nextStarted(LoginActivity.class);
        assertEquals("请先登录", toast());
        assertTrue(detail.isFinishing());
    }
}
