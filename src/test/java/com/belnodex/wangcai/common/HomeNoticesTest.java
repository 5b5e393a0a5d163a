package com.belnodex.wangcai.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.activities.UpgradeActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.usercenter.gusturelock.activities.LockActivity;
import com.belnodex.wangcai.usercenter.gusturelock.views.LockPatternView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ForceShowMsgDialog;

public class HomeNoticesTest extends AppTestBase {

    private static HomeActivity home() {
        return launch(HomeActivity.class, new Intent());
    }

    @Test
    public void aForceMessageShowsInADialogUntilClosed() {
        server.setForceMessagesActive(true);
        try {
            home();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ForceShowMsgDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("系统升级公告", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("平台将于本周日凌晨进行系统升级，期间暂停服务。", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
            assertEquals("旺财理财", ((TextView) dialog.findViewById(R.id.tv_sign)).getText().toString());
            dialog.findViewById(R.id.btn).performClick();
            assertFalse(dialog.isShowing());
        } finally {
            server.setForceMessagesActive(false);
        }
    }

    @Test
    public void aNewerVersionOpensTheUpgradeScreenThatOnlyAForcedUpgradeKeepsOpen() {
        try {
            server.setLatestVersion("2.0", false);
            Intent offer = nextStarted(home());
            assertEquals(UpgradeActivity.class.getName(), offer.getComponent().getClassName());
            assertTrue(offer.getStringExtra("image_url").endsWith("/img/upgrade.png"));
            UpgradeActivity upgrade = launch(offer);
            click(upgrade, R.id.iv_close);
            assertTrue(upgrade.isFinishing());

            server.setLatestVersion("2.0", true);
            UpgradeActivity forced = launch(nextStarted(home()));
            assertFalse(isShown(forced, R.id.iv_close));
            forced.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertFalse(forced.isFinishing());
            TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textview);
            assertEquals(forced.getString(R.string.repress_finish), toast.getText().toString());
        } finally {
            server.setLatestVersion("1.0", false);
        }
    }

    @Test
    public void theRedBonusBadgeShowsUntilTheAccountTabIsOpened() throws Exception {
        logIn("demo", "123456");
        HomeActivity home = home();
        waitFor(() -> home.findViewById(R.id.menu2).getVisibility() == View.VISIBLE);

        click(home, R.id.home_tab_usercenter);
        assertEquals("user_center_activity", home.getTabHost().getCurrentTabTag());
        waitFor(() -> home.findViewById(R.id.menu2).getVisibility() != View.VISIBLE);
        assertEquals("0", unreadRedBonuses());
    }

    /** What the server now answers the badge's request. */
    private static String unreadRedBonuses() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.baseUrl + "/mobile/fetch_user_redbonus_message").openConnection();
        c.setRequestProperty("Cookie", "adw_id=" + AppPrefs.getUserToken(RuntimeEnvironment.getApplication()));
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("data");
        }
    }

    @Test
    public void theGestureLockShowsOnStartAndOnScreenOnAtMostEveryTenMinutes() {
        logIn("demo", "123456");
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.setGesturePattern(app, AppUtils.encryptText("0125"));
        HomeActivity home = home();
        Intent lock = nextStarted(home);
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());

        // While the lock shows, screen-on brings no second one, even ten minutes on.
        HomeActivity.lastLockTime -= 11 * 60 * 1000;
        assertNull(afterScreenOn(home));

        LockActivity first = launch(lock);
        first.onPatternDetected(LockPatternView.stringToPattern("0125"));
        waitFor(first::isFinishing);
        LockActivity second = launch(afterScreenOn(home));
        second.onPatternDetected(LockPatternView.stringToPattern("0125"));
        waitFor(second::isFinishing);
        // Unlocked within ten minutes of the last lock: screen-on lets the user in.
        assertNull(afterScreenOn(home));
    }

    private static Intent afterScreenOn(HomeActivity home) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }
}
