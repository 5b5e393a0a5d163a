/*
 * Resets a password through the forgotten-password screen. The phone and the image captcha bring
 * an SMS code, and that code with a new password resets the account; afterwards the old password
 * fails and the new one logs in. The second test checks the screen's order and limits: a code must
 * have been requested, the password may be at most sixteen characters, and the server refuses a
 * wrong SMS code in a dialog.
 */
package com.belnodex.wangcai.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.login.activities.ForgetPwdActivity;
import com.belnodex.wangcai.login.activities.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ResetPasswordTest extends AppTestBase {
    /**
     * The account whose password is reset; the phone number is also its login name.
     */
    private static final String PHONE = "13800000000";

    @Test
    public void theLoginScreensLinkResetsThePasswordAndOnlyTheNewOneLogsIn() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.tv_forget_pwd);
        ForgetPwdActivity reset = launch(nextStarted(login));
        requestCode(reset);
        type(reset, R.id.et_phone_code, server.lastSmsCode(PHONE));
        type(reset, R.id.et_pwd, "newpass1");
        click(reset, R.id.btn_next_step);
        waitFor(reset::isFinishing);
        assertEquals("密码重置成功，请使用新密码登录", toast());

        LoginActivity old = launch(LoginActivity.class, new Intent());
        waitFor(() -> server.lastCaptcha() != null);
        type(old, R.id.et_username_login, PHONE);
        type(old, R.id.et_password_login, "123456");
        type(old, R.id.et_code_login, server.lastCaptcha());
        waitFor(() -> "用户名或密码错误".equals(toast()));
        logIn(PHONE, "newpass1");
        assertTrue(AppPrefs.isOnline(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theResetNeedsACodeFirstAPasswordOfAtMostSixteenAndTheRightSmsCode() {
        ForgetPwdActivity reset = launch(ForgetPwdActivity.class, new Intent());
        waitFor(() -> server.lastCaptcha() != null);
        type(reset, R.id.et_phone, PHONE);
        type(reset, R.id.et_img_code, server.lastCaptcha());
        // A code is typed but never requested, so the screen refuses before anything reaches the
        // server.
        type(reset, R.id.et_phone_code, "123456");
        type(reset, R.id.et_pwd, "newpass1");
        click(reset, R.id.btn_next_step);
        assertEquals(reset.getString(R.string.get_code_first), toast());

        requestCode(reset);
        type(reset, R.id.et_phone_code, server.lastSmsCode(PHONE));
        // "seventeen-letters" has 17 characters, one over the limit of sixteen.
        type(reset, R.id.et_pwd, "seventeen-letters");
        click(reset, R.id.btn_next_step);
        assertEquals(reset.getString(R.string.regist_pwd_max), toast());

        type(reset, R.id.et_phone_code, "000000".equals(server.lastSmsCode(PHONE)) ? "111111" : "000000");
        type(reset, R.id.et_pwd, "newpass1");
        click(reset, R.id.btn_next_step);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This dialog uses tv_dialog_content and btn_ok rather than the ids the confirm dialog
        // uses elsewhere, so it is reached through ShadowDialog.
        assertEquals("短信验证码错误", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(reset.isFinishing());
    }

    /** Types the phone and the captcha, asks for the SMS code, and waits for it. */
    private static void requestCode(ForgetPwdActivity reset) {
        waitFor(() -> server.lastCaptcha() != null);
        type(reset, R.id.et_phone, PHONE);
        type(reset, R.id.et_img_code, server.lastCaptcha());
        click(reset, R.id.btn_get_phone_code);
        // Waiting for the button to become unclickable, as well as for the code, ties the wait to
        // the screen's side of the request and not only to the server's.
        waitFor(() -> server.lastSmsCode(PHONE) != null && !reset.findViewById(R.id.btn_get_phone_code).isClickable());
    }
}
