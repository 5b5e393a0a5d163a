/*
 * Tests what launching the app does. The first WelcomeActivity launch starts the SplashActivity
 * intro and broadcasts a request to install a launcher shortcut. A second launch in the same test
 * goes to HomeActivity, showing the first launch records that the app has been opened. The home
 * then shows the index tab, whose recorded intent names IndexActivity.
 */
package com.belnodex.wangcai.welcome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.homepage.activities.IndexActivity;
import com.belnodex.wangcai.welcome.activities.SplashActivity;
import com.belnodex.wangcai.welcome.activities.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void firstRunShowsTheIntroAndAsksForAShortcutThenLaterRunsGoHome() {
        WelcomeActivity first = launch(WelcomeActivity.class, new Intent());
        assertEquals(SplashActivity.class.getName(), nextStarted(first).getComponent().getClassName());
        Application app = RuntimeEnvironment.getApplication();
        // The shortcut request is the first broadcast the app sends on a first run.
        Intent shortcut = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());

        WelcomeActivity later = launch(WelcomeActivity.class, new Intent());
        Intent home = nextStarted(later);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity homeActivity = launch(home);
        // The home opens on the tab tagged index_activity.
        assertEquals("index_activity", homeActivity.getTabHost().getCurrentTabTag());
        // The host's TabHost records each tab's intent instead of starting it.
        Intent tab = shadowOf(shadowOf(homeActivity.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        assertEquals(IndexActivity.class.getName(), tab.getComponent().getClassName());
    }
}
