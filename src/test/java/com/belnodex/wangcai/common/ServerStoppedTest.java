/*
 * Follows the welcome screen while the server reports itself stopped. Welcome opens
 * StopServerActivity, which loads its image, refuses a single back press, and stays until the
 * status is back; it checks again on resume and finishes. After that, the resumed welcome screen
 * goes on to HomeActivity and finishes. ActivityController drives every lifecycle step by hand, so
 * each transition happens exactly where the test places it, and the finally block restores the
 * running status.
 */
package com.belnodex.wangcai.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.activities.StopServerActivity;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.welcome.activities.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ServerStoppedTest extends AppTestBase {

    @Test
    public void aStoppedServerHoldsTheUserOnTheStopPageUntilItIsBack() {
        // Marking the install as not first keeps the intro away, so welcome's next screen depends
        // only on the server status.
        AppPrefs.setFirstOpen(RuntimeEnvironment.getApplication(), "notFirst");
        server.setServerStatus(false);
        try {
            ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
            Intent stop = nextStarted(welcome.get());
            assertEquals(StopServerActivity.class.getName(), stop.getComponent().getClassName());
            welcome.pause().stop();

            ActivityController<StopServerActivity> page = Robolectric.buildActivity(StopServerActivity.class, stop).setup();
            StopServerActivity stopPage = page.get();
            ImageView image = (ImageView) stopPage.findViewById(R.id.iv_show_stop_service_info);
            waitFor(() -> image.getDrawable() != null);
            // A second of looper time shows that the page does not finish on its own while the
            // server is still stopped.
            pause(1000);
            assertFalse(stopPage.isFinishing());
            // Back does not leave the stop page: it asks for a second press.
            stopPage.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertFalse(stopPage.isFinishing());
            TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textview);
            assertEquals(stopPage.getString(R.string.repress_finish), toast.getText().toString());

            server.setServerStatus(true);
            // A pause and resume is what makes the page check the status again, and this time it
            // sees the server up.
            page.pause().resume();
            waitFor(stopPage::isFinishing);
            page.pause().stop().destroy();
            // Welcome is resumed only after the stop page is destroyed, and that resume is what
            // sends it on to HomeActivity.
            welcome.restart().resume();
            assertEquals(HomeActivity.class.getName(), nextStarted(welcome.get()).getComponent().getClassName());
            assertTrue(welcome.get().isFinishing());
        } finally {
            server.setServerStatus(true);
        }
    }

    /** Runs the main looper for the given time, letting answers arrive. */
    private static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Wall-clock time makes the wait last at least millis, even when the looper has nothing to
        // run.
        waitFor(() -> System.currentTimeMillis() >= end);
    }
}
