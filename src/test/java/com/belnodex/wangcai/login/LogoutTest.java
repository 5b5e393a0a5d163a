/*
 * Checks both ways a session ends. Logging out from settings, after its confirm dialog, clears the
 * stored token and the online flag and opens login with need_go_home. A session the server no
 * longer accepts makes a screen that needs one finish and go to login on its own.
 */
package com.belnodex.wangcai.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.usercenter.autofinance.activities.AutoFinanceActivity;
import com.belnodex.wangcai.usercenter.usersetting.activities.UserSettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LogoutTest extends AppTestBase {

    @Test
    public void settingsLogOutClearsTheSessionAndOpensLogin() {
        logIn("demo", "123456");
        UserSettingActivity settings = launch(UserSettingActivity.class, new Intent());
        click(settings, R.id.rl_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();

        Intent login = nextStarted(settings);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("need_go_home", false));
        assertTrue(settings.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("", AppPrefs.getUserToken(app));
        assertFalse(AppPrefs.isOnline(app));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsLeadsToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // Only the online flag is set here, so the app believes it is logged in while the session
        // is expired below.
        AppPrefs.setOnline(app, true);
        expireSession();
        AutoFinanceActivity autoFinance = launch(AutoFinanceActivity.class, new Intent());

        Intent[] next = new Intent[1];
        // The login start is looked for on the application's shadow, not the activity's, and is
        // polled for because it does not come at once.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(autoFinance.isFinishing());
        assertFalse(AppPrefs.isOnline(app));
    }
}
