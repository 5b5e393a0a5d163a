/*
 * Checks the more tab, reached through the home screen's tab host: its version line, the help and
 * about pages, the hotline call, feedback sent to the test server, and the back key asking before
 * leaving. The test launches each screen from the intent that a tap started, so every check runs
 * on a live activity.
 */
package com.belnodex.wangcai.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.H5Activity;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.more.activities.AboutActivity;
import com.belnodex.wangcai.more.activities.MoreActivity;

import com.umeng.fb.FeedbackActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MoreTest extends AppTestBase {

    /** The more tab, opened from the home screen's bottom bar, as the host starts it. */
    private static MoreActivity moreTab() {
        HomeActivity home = launch(HomeActivity.class, new Intent());
        click(home, R.id.home_tab_more);
        // The tab's content intent is read from the tab host's current spec and launched by the
        // test.
        Intent tab = shadowOf(shadowOf(home.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        return launch(tab);
    }

    @Test
    public void moreShowsTheVersionHelpAboutAndTheHotline() {
        MoreActivity more = moreTab();
        assertEquals("当前版本：1.0", text(more, R.id.tv_version));

        click(more, R.id.rl_bzzx);
        H5Activity help = launch(nextStarted(more));
        assertEquals("帮助中心", text(help, R.id.tv_title));
        // The help page must load the configured help URL into its web view.
        assertEquals(AppConfig.HELP_CENTER_URL, shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());

        click(more, R.id.rl_gywm);
        AboutActivity about = launch(nextStarted(more));
        assertEquals("V 1.0", text(about, R.id.tv_version));
        click(about, R.id.rl_web);
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(about.getString(R.string.about_web_content), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast's text sits in a view with the id textview, so it is read from that view.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textview);
        assertEquals(about.getString(R.string.about_web_copy), toast.getText().toString());

        click(more, R.id.rl_lxwm);
        Intent call = nextStarted(more);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndSendsEachTextToTheService() {
        MoreActivity more = moreTab();
        click(more, R.id.rl_wtfk);
        FeedbackActivity feedback = launch(nextStarted(more));
        // The feedback form's views are reached by position, not by id: the input is the first
        // child of the content's root and the send button the second, so changing their order
        // breaks this test.
        ViewGroup form = (ViewGroup) ((ViewGroup) feedback.findViewById(android.R.id.content)).getChildAt(0);
        EditText input = (EditText) form.getChildAt(0);
        Button send = (Button) form.getChildAt(1);
        send.performClick();
        assertEquals("反馈内容不能为空", toast());

        for (String text : new String[]{"充值到账太慢", "希望增加夜间模式"}) {
            input.setText(text);
            send.performClick();
            waitFor(() -> "反馈已发送，谢谢".equals(toast()) && input.length() == 0);
            // Clearing the toasts keeps the next round from matching the previous round's success
            // toast.
            ShadowToast.reset();
        }
        // The server keeps one entry for each text, in the order sent.
        assertEquals(Arrays.asList("充值到账太慢", "希望增加夜间模式"), server.feedback());
    }

    @Test
    public void backOnTheMoreTabAsksBeforeLeaving() {
        MoreActivity more = moreTab();
        // onKeyDown returning true means the screen took the back key and showed the exit dialog
        // instead of finishing.
        assertTrue(more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(more.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(more.getString(R.string.dialog_exit), ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        // Cancel closes the dialog and leaves the tab open.
        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(more.isFinishing());
    }
}
