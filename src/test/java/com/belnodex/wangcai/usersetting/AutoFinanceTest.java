/*
 * Tests the auto-finance screen and holds helpers other tests reuse. flag reads a private boolean
 * by reflection; spin drags a wheel view; pick runs a picker activity and returns its result to
 * the caller; openAutoFinance logs in as demo and opens the screen from the user-center tab.
 * Turning the switch on starts the rules page and opens the plan fields. Saving a plan or
 * switching it off goes through the bank page, whose result bankAndBack must feed back before the
 * screen shows the new state. The first test starts and ends with demo's plan switched off.
 */
package com.belnodex.wangcai.usersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.H5Activity;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.activities.ShowWebViewActivity;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.usercenter.activities.UserCenterActivity;
import com.belnodex.wangcai.usercenter.autofinance.activities.AprDialogActivity;
import com.belnodex.wangcai.usercenter.autofinance.activities.AutoFinanceActivity;
import com.belnodex.wangcai.usercenter.autofinance.activities.TimeLimitDialogActivity;

import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AutoFinanceTest extends AppTestBase {

    /**
     * A flag the screen's load answer sets. With nothing saved that answer changes nothing on screen, and
     * any answer closes the app's one shared loading dialog, so a test waits for this flag instead.
     */
    static boolean flag(Activity screen, String name) {
        // getDeclaredField searches only the activity's own class, not its superclasses. A missing
        // field fails the test with an AssertionError rather than reading as false.
        try {
            java.lang.reflect.Field field = screen.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.getBoolean(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Drags a wheel up by the given number of rows, as a finger does. */
    static void spin(View wheel, int rows) {
        // A row is taken as a fifth of the wheel's height, so the wheel is assumed to show five
        // rows; the touch starts at its middle. For a 500-pixel wheel and 2 rows, row is 100 and y
        // is 250. The finger goes down at 250, moves to 150 at 50 ms and lifts at 50 at 100 ms. If
        // the wheel has no height yet, every offset is zero and nothing turns.
        float row = wheel.getHeight() / 5f, y = wheel.getHeight() / 2f;
        // All three events share this down time and carry event times 0, 50 and 100 ms after it.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y - rows * row / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y - rows * row, 0));
    }

    /** Opens the picker the caller started, lets choose turn its wheels, confirms and hands the result back. */
    static void pick(Activity caller, Class<? extends Activity> picker, Consumer<Activity> choose) {
        // The same started intent is passed to receiveResult, which uses it to find the request
        // the caller made. The caller's result handler then gets the picker's result code and data
        // as they stand after submit.
        Intent started = nextStarted(picker);
        Activity screen = launch(started);
        choose.accept(screen);
        click(screen, R.id.btn_submit);
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Logs in as demo and taps 自动理财 on the home's user-center tab. */
    static AutoFinanceActivity openAutoFinance() {
        logIn("demo", "123456");
        // Robolectric's TabHost records each tab's intent without starting it. So the user-center
        // activity is launched from the current tab spec's intent after the tab tap.
        HomeActivity home = launch(HomeActivity.class, new Intent());
        click(home, R.id.home_tab_usercenter);
        UserCenterActivity center = launch(shadowOf(shadowOf(home.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
        allowNextClick();
        click(center, R.id.ll_zdlc);
        AutoFinanceActivity auto = launch(nextStarted(AutoFinanceActivity.class));
        // The screen's load answer sets dataLoaded, so waiting on it means the plan (or its
        // absence) has arrived.
        waitFor(() -> flag(auto, "dataLoaded"));
        return auto;
    }

    /** Turns the switch on: a new plan, its fields open (the rules page shows first). */
    private static void switchOn(AutoFinanceActivity auto) {
        allowNextClick();
        // With the plan off, this tap starts the rules page, taken off the queue here, and opens
        // the fields with the button labelled 保存.
        click(auto, R.id.iv_switch);
        nextStarted(H5Activity.class);
        waitFor(() -> isShown(auto, R.id.et_amount) && text(auto, R.id.btn_submit).equals("保存"));
    }

    /** Does the bank page's part and hands its result back to the screen. */
    private static void bankAndBack(Activity caller) throws Exception {
        Intent bank = nextStarted(ShowWebViewActivity.class);
        // completeBankPage gets the started intent and a password parameter. The result is read
        // only after the page finishes, then delivered to the caller the same way pick does.
        ShowWebViewActivity page = completeBankPage(bank, "&password=123456");
        waitFor(page::isFinishing);
        shadowOf(caller).receiveResult(bank, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    private static String dialogMessage() {
        // Reads the confirm dialog's message, then taps its OK button so it is closed before the
        // next step.
        Dialog dialog = confirmDialog();
        String message = ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString();
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        return message;
    }

    @Test
    public void autoTenderOpensAndClosesAtTheBankAndItsSettingsComeBack() throws Exception {
        AutoFinanceActivity auto = openAutoFinance();
        assertFalse(auto.findViewById(R.id.iv_switch).isSelected());
        switchOn(auto);
        click(auto, R.id.rl_apr);
        // Two rows on the minimum wheel gives the 8% lower bound seen on reload.
        pick(auto, AprDialogActivity.class, picker -> spin(picker.findViewById(R.id.apr_min), 2));
        click(auto, R.id.rl_timelimit);
        // One row on each time-limit wheel gives 3个月 ~ 12个月.
        pick(auto, TimeLimitDialogActivity.class, picker -> {
            spin(picker.findViewById(R.id.timelimit_first), 1);
            spin(picker.findViewById(R.id.timelimit_last), 1);
        });
        type(auto, R.id.et_amount, "1000");
        type(auto, R.id.et_retain, "200");
        // A valid plan is sent to the bank page; only after its result comes back does the button
        // read 修改 and the switch show selected.
        click(auto, R.id.btn_submit);
        bankAndBack(auto);
        waitFor(() -> text(auto, R.id.btn_submit).equals("修改"));
        assertTrue(auto.findViewById(R.id.iv_switch).isSelected());

        // A fresh instance reloads the saved plan. The retain amount comes back formatted as
        // 200.00 while the single amount stays 1000.
        AutoFinanceActivity again = launch(AutoFinanceActivity.class, new Intent());
        waitFor(() -> again.findViewById(R.id.iv_switch).isSelected());
        assertEquals("8% ~ 10%", text(again, R.id.et_apr_value));
        assertEquals("3个月 ~ 12个月", text(again, R.id.et_timelimit_value));
        assertEquals("1000", text(again, R.id.et_amount));
        assertEquals("200.00", text(again, R.id.et_retain));

        allowNextClick();
        // Tapping the switch on an active plan also goes through the bank page; once closed, the
        // plan fields are hidden.
        click(again, R.id.iv_switch);
        bankAndBack(again);
        waitFor(() -> !again.findViewById(R.id.iv_switch).isSelected());
        assertFalse(isShown(again, R.id.et_amount));
    }

    @Test
    public void anIncompletePlanOrAnAmountNotInHundredsIsRefused() {
        AutoFinanceActivity auto = openAutoFinance();
        switchOn(auto);
        // The range is checked first and refused by a toast; the later checks use the confirm
        // dialog.
        click(auto, R.id.btn_submit);
        assertEquals("请选择年化收益率范围", toast());
        click(auto, R.id.rl_apr);
        // Empty choices confirm the wheels' starting picks, which is enough to set both ranges.
        pick(auto, AprDialogActivity.class, picker -> { });
        click(auto, R.id.rl_timelimit);
        pick(auto, TimeLimitDialogActivity.class, picker -> { });
        click(auto, R.id.btn_submit);
        assertEquals("请输入账户保留金额", dialogMessage());
        // A retain of 0 passes, so the next refusal concerns the single amount.
        type(auto, R.id.et_retain, "0");
        click(auto, R.id.btn_submit);
        assertEquals("请输入单笔投资金额", dialogMessage());
        type(auto, R.id.et_amount, "0");
        // 0 is refused as not a multiple of 100 and the amount field is cleared; 150 gets the same
        // message.
        click(auto, R.id.btn_submit);
        assertEquals("单笔投资金额须为100元的整数倍", dialogMessage());
        assertEquals("", text(auto, R.id.et_amount));
        type(auto, R.id.et_amount, "150");
        click(auto, R.id.btn_submit);
        assertEquals("单笔投资金额须为100元的整数倍", dialogMessage());
        // Drains every started activity. None may be the bank page, so no refused plan reached the
        // bank (the rules page was already taken by switchOn).
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(ShowWebViewActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void anExpiredSessionClosesAutoFinanceForLogin() {
        logIn("demo", "123456");
        // The session is expired before the screen opens, so its load request is the one that
        // meets it.
        expireSession();
        AutoFinanceActivity auto = launch(AutoFinanceActivity.class, new Intent());
        nextStarted(LoginActivity.class);
        assertEquals("登录超时，请重新登录", toast());
        assertTrue(auto.isFinishing());
        assertFalse(AppPrefs.isOnline(RuntimeEnvironment.getApplication()));
    }
}
