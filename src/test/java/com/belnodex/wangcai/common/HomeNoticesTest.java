/*
 * Drives the home screen against the test server and changes the server's answers per test,
 * putting the defaults back in finally blocks so later tests start from no force message and a
 * latest version of 1.0 that is not forced. The tests cover the force-message dialog, the upgrade
 * offer and the forced upgrade, and the download requests that reach the shadow DownloadManager.
 * They also check the red bonus badge, whose cleared state is confirmed by asking the server over
 * HTTP. The last test covers the gesture lock, which appears on start and on screen-on, with its
 * ten-minute rule reached by moving HomeActivity.lastLockTime back.
 */
package com.belnodex.wangcai.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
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
import com.umeng.update.UmengUpdateAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.ForceShowMsgDialog;

public class HomeNoticesTest extends AppTestBase {

    private static HomeActivity home() {
        // Each call launches a fresh HomeActivity, so a test that changes server state and calls
        // this again gets a new round of checks.
        return launch(HomeActivity.class, new Intent());
    }

    @Test
    public void aForceMessageShowsInADialogUntilClosed() {
        server.setForceMessagesActive(true);
        try {
            home();
            // The dialog appears only once the server's answer arrives, so the test waits until
            // the latest dialog is a ForceShowMsgDialog before reading its views.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ForceShowMsgDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("系统升级公告", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("平台将于本周日凌晨进行系统升级，期间暂停服务。", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
            assertEquals("旺财理财", ((TextView) dialog.findViewById(R.id.tv_sign)).getText().toString());
            // Clicking the dialog's button must dismiss it, and that is the "until closed" part of
            // this test.
            dialog.findViewById(R.id.btn).performClick();
            assertFalse(dialog.isShowing());
        } finally {
            server.setForceMessagesActive(false);
        }
    }

    @Test
    public void aNewerVersionOpensTheUpgradeScreenThatOnlyAForcedUpgradeKeepsOpen() {
        try {
            // 2.0 is newer than the installed 1.0 that the finally block restores, and false means
            // the upgrade is not forced.
            server.setLatestVersion("2.0", false);
            Intent offer = nextStarted(home());
            assertEquals(UpgradeActivity.class.getName(), offer.getComponent().getClassName());
            assertTrue(offer.getStringExtra("image_url").endsWith("/img/upgrade.png"));
            UpgradeActivity upgrade = launch(offer);
            // In an offer that is not forced, the close icon finishes the upgrade screen.
            click(upgrade, R.id.iv_close);
            assertTrue(upgrade.isFinishing());

            server.setLatestVersion("2.0", true);
            UpgradeActivity forced = launch(nextStarted(home()));
            assertFalse(isShown(forced, R.id.iv_close));
            // A forced upgrade swallows back: the screen stays open and shows the repress_finish
            // toast instead.
            forced.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertFalse(forced.isFinishing());
            TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textview);
            assertEquals(forced.getString(R.string.repress_finish), toast.getText().toString());
        } finally {
            server.setLatestVersion("1.0", false);
        }
    }

    @Test
    public void upgradeNowDownloadsTheNewerVersionAndClosesAnOfferThatIsNotForced() {
        try {
            server.setLatestVersion("2.0", false);
            UpgradeActivity upgrade = upgradeOffer();
            click(upgrade, R.id.btn_upgrade);
            // The test checks for exactly one request only after the offer is finishing.
            waitFor(upgrade::isFinishing);
            ShadowDownloadManager downloads = shadowOf((DownloadManager) upgrade.getSystemService(Context.DOWNLOAD_SERVICE));
            assertEquals(1, downloads.getRequestCount());
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
            // The download goes to AppConfig.baseUrl plus "/page/help", and its title ends with
            // the version, as in "... 2.0".
            assertEquals(AppConfig.baseUrl + "/page/help", request.getUri().toString());
            assertTrue(request.getTitle().toString().endsWith(" 2.0"));
        } finally {
            server.setLatestVersion("1.0", false);
        }
    }

    /**
     * The upgrade offer the home screen opens, once the home screen's own update check has been
     * answered (an answer goes to the listener set when it arrives).
     */
    private static UpgradeActivity upgradeOffer() {
        // A one-element array lets the lambda set a flag that this method then reads.
        boolean[] homeChecked = {false};
        // The listener replaced here receives the home screen's own check answer, so waiting for
        // it keeps that answer from arriving later, in the middle of the test's clicks.
        UmengUpdateAgent.setUpdateListener((status, response) -> homeChecked[0] = true);
        Intent offer = nextStarted(home());
        waitFor(() -> homeChecked[0]);
        return launch(offer);
    }

    @Test
    public void aForcedUpgradeDownloadsOnlyANewerVersionAndStaysOpen() {
        try {
            server.setLatestVersion("2.0", true);
            UpgradeActivity forced = upgradeOffer();
            ShadowDownloadManager downloads = shadowOf((DownloadManager) forced.getSystemService(Context.DOWNLOAD_SERVICE));
            // The update service has meanwhile no newer version than the installed 1.0.
            server.setLatestVersion("1.0", true);
            click(forced, R.id.btn_upgrade);
            // A refused check changes nothing visible, so the test runs the looper for 1.5 seconds
            // by wall clock and only then checks that no download was queued.
            long answered = System.currentTimeMillis() + 1500;
            waitFor(() -> System.currentTimeMillis() > answered);
            assertEquals(0, downloads.getRequestCount());

            server.setLatestVersion("2.0", true);
            click(forced, R.id.btn_upgrade);
            // With 2.0 served again the click queues one download, and the forced screen still
            // does not finish.
            waitFor(() -> downloads.getRequestCount() == 1);
            assertFalse(forced.isFinishing());
        } finally {
            server.setLatestVersion("1.0", false);
        }
    }

    @Test
    public void theRedBonusBadgeShowsUntilTheAccountTabIsOpened() throws Exception {
        logIn("demo", "123456");
        HomeActivity home = home();
        // menu2 is the badge view, which becomes visible once the server reports unread bonuses
        // for demo.
        waitFor(() -> home.findViewById(R.id.menu2).getVisibility() == View.VISIBLE);

        click(home, R.id.home_tab_usercenter);
        // Clicking the tab switches the TabHost to the tag "user_center_activity".
        assertEquals("user_center_activity", home.getTabHost().getCurrentTabTag());
        waitFor(() -> home.findViewById(R.id.menu2).getVisibility() != View.VISIBLE);
        // Asking the server directly shows that opening the tab marked the bonuses as read there,
        // and did not only hide the badge.
        assertEquals("0", unreadRedBonuses());
    }

    /** What the server now answers the badge's request. */
    private static String unreadRedBonuses() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.baseUrl + "/mobile/fetch_user_redbonus_message").openConnection();
        // The stored user token is sent as the adw_id cookie, and the data field of the JSON
        // answer is returned as a string.
        c.setRequestProperty("Cookie", "adw_id=" + AppPrefs.getUserToken(RuntimeEnvironment.getApplication()));
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("data");
        }
    }

    @Test
    public void theGestureLockShowsOnStartAndOnScreenOnAtMostEveryTenMinutes() {
        logIn("demo", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // With a pattern stored, encrypted by AppUtils.encryptText, starting home opens
        // LockActivity first.
        AppPrefs.setGesturePattern(app, AppUtils.encryptText("0125"));
        HomeActivity home = home();
        Intent lock = nextStarted(home);
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());

        // While the lock shows, screen-on brings no second one, even ten minutes on.
        HomeActivity.lastLockTime -= 11 * 60 * 1000;
        // Screen-on is checked while the first lock is still unanswered, with lastLockTime moved
        // back by 660000 ms, which is past the 600000 ms of ten minutes.
        assertNull(afterScreenOn(home));

        LockActivity first = launch(lock);
        // Drawing the stored pattern "0125" finishes the lock screen.
        first.onPatternDetected(LockPatternView.stringToPattern("0125"));
        waitFor(first::isFinishing);
        // The lock time is still 11 minutes in the past, so the first screen-on after unlocking
        // brings a new lock.
        LockActivity second = launch(afterScreenOn(home));
        second.onPatternDetected(LockPatternView.stringToPattern("0125"));
        waitFor(second::isFinishing);
        // Unlocked within ten minutes of the last lock: screen-on lets the user in.
        assertNull(afterScreenOn(home));
    }

    private static Intent afterScreenOn(HomeActivity home) {
        // The broadcast is sent, the main looper is idled so HomeActivity's receiver runs, and the
        // next activity started from home is returned, which is null when none was started.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }
}
