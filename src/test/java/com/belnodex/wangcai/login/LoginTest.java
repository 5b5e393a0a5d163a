/*
 * Covers login from three sides. The user center tab sends a logged-out user to the login screen,
 * a real login runs against the test server with its captcha, and the screen then goes where its
 * extras ask. No login button is ever tapped: the last thing each login does is type the captcha,
 * and the screen finishes on success. The refusal test covers both a wrong password and a server
 * in maintenance.
 */
package com.belnodex.wangcai.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.usercenter.gusturelock.activities.LockSetupActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTestBase {

    @Test
    public void theUserCenterTabAsksForLoginAndLoginStoresTheSession() throws Exception {
        HomeActivity home = launch(HomeActivity.class, new Intent());
        RuntimeEnvironment.getApplication().onLowMemory(); // the system short of memory: requests still go
        click(home, R.id.home_tab_usercenter);
        Intent toLogin = nextStarted(home);
        // The tab host stays on the index tab; the user center tab is not shown before login.
        assertEquals("index_activity", home.getTabHost().getCurrentTabTag());

        LoginActivity login = launch(toLogin);
        // The server holds a captcha only after the screen has asked for one, so typing waits
        // until then.
        waitFor(() -> server.lastCaptcha() != null);
        type(login, R.id.et_username_login, "demo");
        type(login, R.id.et_password_login, "123456");
        type(login, R.id.et_code_login, server.lastCaptcha());
        waitFor(login::isFinishing);

        Context app = RuntimeEnvironment.getApplication();
        assertTrue(AppPrefs.isOnline(app));
        assertEquals("1", AppPrefs.getUserId(app));
        assertEquals("demo", AppPrefs.getUserName(app));
        // The stored token is a live session at the server.
        URL account = new URL(AppConfig.baseUrl + "/mobile/account/get?user_token=" + AppPrefs.getUserToken(app));
        try (InputStream in = account.openStream()) {
            assertEquals("0", new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("status"));
        }
    }

    @Test
    public void aRefusedLoginShowsTheServersMessageAndKeepsTheUserOut() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        waitFor(() -> server.lastCaptcha() != null);
        String captcha = server.lastCaptcha();
        type(login, R.id.et_username_login, "13800000000");
        type(login, R.id.et_password_login, "654321");
        type(login, R.id.et_code_login, captcha);
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // A refusal empties the code field, so the retry below types the server's latest captcha
        // again.
        assertEquals("", text(login, R.id.et_code_login));
        assertFalse(AppPrefs.isOnline(RuntimeEnvironment.getApplication()));

        server.setServerStatus(false);
        // The finally turns the server back on even if an assertion fails, so it is never left in
        // maintenance.
        try {
            type(login, R.id.et_password_login, "123456");
            type(login, R.id.et_code_login, server.lastCaptcha());
            TextView message = (TextView) confirmDialog().findViewById(R.id.tv_dialog_message);
            assertEquals("系统维护中，请等待", message.getText().toString());
            assertFalse(login.isFinishing());
        } finally {
            server.setServerStatus(true);
        }
    }

    @Test
    public void loginGoesOnAsTheExtrasAsk() {
        assertEquals(HomeActivity.class.getName(), nextAfterLogin(new Intent().putExtra("need_go_home", true)));
        assertEquals(HomeActivity.class.getName(), nextAfterLogin(new Intent().putExtra("from", "LoginOut")));
        // A web page that asked for the login gets the user back: no home screen.
        assertNull(nextAfterLogin(new Intent().putExtra("need_go_home", true).putExtra("istrurn", true)));
        assertEquals(LockSetupActivity.class.getName(), nextAfterLogin(new Intent().putExtra("set_gusturelock", true)));
    }

    /**
     * Logs in as demo from a login screen carrying the given extras, and returns the class name of
     * the activity started next, or null when none is started.
     */
    private String nextAfterLogin(Intent extras) {
        // The intent names LoginActivity explicitly and carries a copy of the given extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtras(extras);
        LoginActivity login = launch(LoginActivity.class, intent);
        waitFor(() -> server.lastCaptcha() != null);
        type(login, R.id.et_username_login, "demo");
        type(login, R.id.et_password_login, "123456");
        type(login, R.id.et_code_login, server.lastCaptcha());
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        // A null result means the screen finished without starting anything, as in the istrurn
        // case.
        return next == null ? null : next.getComponent().getClassName();
    }
}
