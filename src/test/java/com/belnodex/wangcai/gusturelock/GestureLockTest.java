/*
 * Drives the gesture-pattern lock. The tests cover setting a pattern after login and unlocking the
 * home screen with it, and refusing short or unmatched patterns during setup. They also cover
 * logging out after three wrong patterns and changing the pattern from settings once the old one
 * is drawn. Each test draws by feeding touch events to the screen's pattern view, then reads the
 * stored pattern from AppPrefs, where it is kept encrypted and decrypts to the cell digits in
 * drawing order.
 */
package com.belnodex.wangcai.gusturelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.usercenter.gusturelock.activities.LockActivity;
import com.belnodex.wangcai.usercenter.gusturelock.activities.LockSetupActivity;
import com.belnodex.wangcai.usercenter.gusturelock.views.LockPatternView;
import com.belnodex.wangcai.usercenter.usersetting.activities.UserSettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GestureLockTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void afterLoginThePatternIsSetAndThenUnlocksTheHomeScreen() {
        logIn("demo", "123456");
        HomeActivity home = launch(HomeActivity.class, new Intent());
        LockSetupActivity setup = launch(nextStarted(home));
        // Setup takes the same pattern twice, and after the second, matching drawing the setup
        // screen finishes.
        draw(setup, 0, 1, 2, 5, 8);
        draw(setup, 0, 1, 2, 5, 8);
        assertTrue(setup.isFinishing());
        assertEquals("01258", AppUtils.decryptText(AppPrefs.getGesturePattern(app)));

        HomeActivity later = launch(HomeActivity.class, new Intent());
        LockActivity lock = launch(nextStarted(later));
        // HomeActivity.isLocked is a static flag that is set while the lock screen is up and
        // cleared once the right pattern is drawn.
        assertTrue(HomeActivity.isLocked);
        draw(lock, 0, 1, 2, 5, 8);
        waitFor(lock::isFinishing);
        assertEquals(100, shadowOf(lock).getResultCode());
        assertFalse(HomeActivity.isLocked);
    }

    @Test
    public void settingUpRefusesShortAndUnmatchedPatterns() {
        LockSetupActivity setup = launch(LockSetupActivity.class, new Intent());
        // Three cells are too few, so the drawing only brings up the retry message.
        draw(setup, 0, 1, 2);
        assertEquals(setup.getString(R.string.gusturelock_retry), text(setup, R.id.tv_gusturelock_state));
        draw(setup, 0, 1, 2, 5);
        draw(setup, 0, 3, 6, 7);
        assertEquals(setup.getString(R.string.gusturelock_setup_mismatch), text(setup, R.id.tv_gusturelock_state));
        // The mismatch starts over: the next drawing is a first one.
        draw(setup, 0, 3, 6, 7);
        // After the mismatch, one drawing stores nothing, and the pref stays empty until a second
        // matching drawing.
        assertEquals("", AppPrefs.getGesturePattern(app));
        draw(setup, 0, 3, 6, 7);
        assertEquals("0367", AppUtils.decryptText(AppPrefs.getGesturePattern(app)));
    }

    @Test
    public void threeWrongPatternsLogTheUserOutButShortOnesDoNotCount() {
        AppPrefs.setOnline(app, true);
        AppPrefs.setGesturePattern(app, AppUtils.encryptText("01258"));
        LockActivity lock = launch(LockActivity.class, new Intent());
        // This two-cell drawing is too short and is not counted as a wrong try, so the screen is
        // still open after the next two wrong drawings.
        draw(lock, 0, 1);
        draw(lock, 0, 3, 6, 7);
        draw(lock, 0, 3, 6, 7);
        assertFalse(lock.isFinishing());
        // The third counted wrong pattern starts login marked as a logout, turns the online flag
        // off and clears the stored pattern.
        draw(lock, 0, 3, 6, 7);
        Intent login = nextStarted(lock);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("LoginOut", login.getStringExtra("from"));
        assertFalse(AppPrefs.isOnline(app));
        assertEquals("", AppPrefs.getGesturePattern(app));
    }

    @Test
    public void settingsChangeThePatternAfterTheOldOneIsDrawn() {
        logIn("demo", "123456");
        AppPrefs.setGesturePattern(app, AppUtils.encryptText("01258"));
        UserSettingActivity settings = launch(UserSettingActivity.class, new Intent());
        allowNextClick();
        click(settings, R.id.rl_gusturelock);
        LockActivity lock = launch(nextStarted(settings));
        draw(lock, 0, 1, 2, 5, 8);
        // Drawing the old pattern correctly leads on to the setup screen, which then takes the new
        // pattern twice.
        LockSetupActivity setup = launch(nextStarted(lock));
        draw(setup, 6, 7, 8, 5);
        draw(setup, 6, 7, 8, 5);
        assertTrue(setup.isFinishing());
        assertEquals("6785", AppUtils.decryptText(AppPrefs.getGesturePattern(app)));
    }

    /** Draws a pattern over the cells (0..8, row by row) of the screen's pattern view. */
    private static void draw(Activity activity, int... cells) {
        LockPatternView view = (LockPatternView) activity.findViewById(R.id.lock_pattern);
        // The view has no size until it is laid out, and the cell centres are computed from that
        // size.
        waitFor(() -> view.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Cell centres sit at odd sixths of the view. Cell 5 is column 2, row 1, so x is
            // width*5/6 and y is height*3/6, while cell 7 gives width*3/6 and height*5/6.
            float x = view.getWidth() * (cells[i] % 3 * 2 + 1) / 6f;
            float y = view.getHeight() * (cells[i] / 3 * 2 + 1) / 6f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // The first cell starts the gesture and each later cell is a move to it, with all
            // events sharing one timestamp.
            view.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            if (i == cells.length - 1) {
                view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs the main-thread work that the gesture posted, so its results are visible to the
        // next assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
