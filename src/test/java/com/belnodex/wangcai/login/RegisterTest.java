/*
 * Walks through registration in its two steps. The first screen takes the phone, the user name and
 * the SMS code the test server recorded. The second takes the password and the agreement, after
 * which the new account can log in. The refusal test checks a wrong SMS code, a five-character
 * password and the agreement turned off, each of which leaves its screen open.
 */
package com.belnodex.wangcai.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.login.activities.LoginActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RegisterTest extends AppTestBase {

    @Test
    public void aNewUserRegistersFromTheLoginScreenAndThenLogsIn() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.tv_regist);
        RegistFirstActivity first = launch(nextStarted(login));
        type(first, R.id.et_phone, "13900001111");
        click(first, R.id.btn_get_code);
        waitFor(() -> server.lastSmsCode("13900001111") != null);
        type(first, R.id.et_username, "newcomer");
        type(first, R.id.et_code, server.lastSmsCode("13900001111"));
        click(first, R.id.btn_submit);

        RegistSecondActivity second = launch(nextStarted(first));
        click(second, R.id.tv_agreement2);
        Intent protocol = nextStarted(second);
        // The agreement link's h5_url must point at a page the server actually serves with 200.
        HttpURLConnection page = (HttpURLConnection) new URL(protocol.getStringExtra("h5_url")).openConnection();
        assertEquals(200, page.getResponseCode());
        type(second, R.id.et_password, "abc123");
        click(second, R.id.btn_regist);
        waitFor(second::isFinishing);
        assertEquals("注册成功,请登录", toast());

        logIn("newcomer", "abc123");
        assertTrue(AppPrefs.isOnline(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void registrationRefusesAWrongCodeAShortPasswordAndNoAgreement() {
        RegistFirstActivity first = launch(RegistFirstActivity.class, new Intent());
        type(first, R.id.et_phone, "13900002222");
        click(first, R.id.btn_get_code);
        waitFor(() -> server.lastSmsCode("13900002222") != null);
        type(first, R.id.et_username, "second");
        // Whichever of the two fixed codes differs from the real one is typed, so the code is
        // wrong whatever the server sent.
        type(first, R.id.et_code, "000000".equals(server.lastSmsCode("13900002222")) ? "111111" : "000000");
        click(first, R.id.btn_submit);
        waitFor(() -> "短信验证码错误".equals(toast()));
        assertFalse(first.isFinishing());

        // The second step is launched directly with the extras it reads, including the real code,
        // so it can be tested apart from the first.
        Intent step2 = new Intent().putExtra("regist_phone", "13900002222").putExtra("regist_name", "second")
                .putExtra("regist_code", server.lastSmsCode("13900002222"));
        RegistSecondActivity second = launch(RegistSecondActivity.class, step2);
        // Five characters is one under the six the first test registers with.
        type(second, R.id.et_password, "abc12");
        click(second, R.id.btn_regist);
        assertEquals(second.getString(R.string.regist_pwd_min), toast());
        type(second, R.id.et_password, "abc123");
        // The agreement starts accepted, since the first test registers without touching it; this
        // tap turns it off.
        click(second, R.id.iv_agreement);
        click(second, R.id.btn_regist);
        assertEquals(second.getString(R.string.regist_agreement_hint), toast());
        assertFalse(second.isFinishing());
    }
}
