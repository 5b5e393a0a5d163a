/*
 * Checks the red-bonus list: unused, used and expired bonuses, redeeming a gift code, the server's
 * message for an unknown code, and the redirect to login when the session has expired. Rows are
 * found by their description through Screens, and each exchange is expected to clear the code
 * field whatever the outcome.
 */
package com.belnodex.wangcai.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.usercenter.activities.UserCenterActivity;
import com.belnodex.wangcai.usercenter.redbonus.activities.UserCenterDetailActivity;

import org.junit.Test;

public class RedBonusTest extends AppTestBase {

    private static UserCenterDetailActivity openRedBonuses() {
        UserCenterActivity center = UserCenterTest.openUserCenter();
        allowNextClick();
        click(center, R.id.ll_hbjl);
        return launch(nextStarted(UserCenterDetailActivity.class));
    }

    private static View bonus(UserCenterDetailActivity reds, String description) {
        View[] row = new View[1];
        // Polls until a shown row's description matches. The array carries the found row out of
        // the lambda.
        waitFor(() -> (row[0] = Screens.row(reds, R.id.lv_red_bonus, R.id.tv_description, description)) != null);
        return row[0];
    }

    @Test
    public void listsUnusedUsedAndExpiredAndRedeemsAGiftCode() {
        UserCenterDetailActivity reds = openRedBonuses();
        assertEquals("红包奖励", text(reds, R.id.tv_title));
        View unused = bonus(reds, "投资红包");
        assertEquals("50.00", Screens.text(unused, R.id.tv_amount));
        assertEquals("单笔投资满5000元可用，限90,180天项目", Screens.text(unused, R.id.tv_conditions));
        bonus(reds, "新手红包");
        bonus(reds, "活动红包"); // used
        // Expired bonuses are on their own tab, and only the shown list is searched, so the tab is
        // switched before looking.
        Screens.tab(reds, "已过期");
        bonus(reds, "签到红包");

        type(reds, R.id.et_code, "WANGCAI888");
        click(reds, R.id.btn_exchange);
        // A valid code adds a bonus of the redeemed amount. The new row, with 8.88, appears in the
        // list without reopening the screen.
        waitFor(() -> "兑换成功，获得8.88元红包".equals(toast()));
        assertEquals("8.88", Screens.text(bonus(reds, "兑换码红包"), R.id.tv_amount));
        assertEquals("", text(reds, R.id.et_code));
    }

    @Test
    public void anUnknownGiftCodeShowsTheServersMessage() {
        UserCenterDetailActivity reds = openRedBonuses();
        type(reds, R.id.et_code, "NOSUCHCODE");
        click(reds, R.id.btn_exchange);
        // A refused code is reported in a dialog that carries the server's message, not in a
        // toast.
        Dialog dialog = confirmDialog();
        assertEquals("兑换码无效", ((android.widget.TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        assertEquals("", text(reds, R.id.et_code));
    }

    @Test
    public void anExpiredSessionLeadsToLogin() {
        logIn("demo", "123456");
        expireSession();
        // "red2" is the tag the user center's red-bonus entry sends.
        UserCenterDetailActivity reds = launch(UserCenterDetailActivity.class, new Intent().putExtra("tag", "red2"));
        // The "need_go_home" extra is expected to be true on the login screen this refusal starts.
        assertTrue(nextStarted(LoginActivity.class).getBooleanExtra("need_go_home", false));
        assertEquals(reds.getString(R.string.network_user_check_failure), toast());
        assertTrue(reds.isFinishing());
        nextStarted(LoginActivity.class); // the second tab's list, refused as well
    }
}
