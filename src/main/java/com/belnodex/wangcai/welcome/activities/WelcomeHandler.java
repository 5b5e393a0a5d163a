/*
 * Carries out the welcome screen's deferred steps on the thread that built the handler. Message 0
 * leaves the welcome screen for HomeActivity on later launches; on the first launch it resets
 * login state, opens SplashActivity and creates a shortcut. Message 8 starts BlueWare, and other
 * what values are ignored.
 */
package com.belnodex.wangcai.welcome.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.blueware.agent.android.BlueWare;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.MainApplication;

final class WelcomeHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity welcomeActivity) {
        // The no-argument Handler constructor binds to the constructing thread's Looper.
        super();
        this.activity = welcomeActivity;
    }

    public final void handleMessage(Message message) {
        if (message != null) {
            switch (message.what) {
                case 0: {
                    String firstOpen = AppPrefs.getFirstOpen(this.activity.getApplication());
                    // Any stored value other than "notFirst", including null, is treated as a
                    // first launch.
                    if (firstOpen != null && firstOpen.equals("notFirst")) {
                        Intent homeIntent = new Intent(this.activity, HomeActivity.class);
                        homeIntent.putExtra("from_welcomeactivity", true);
                        this.activity.startActivity(homeIntent);
                    } else {
                        // The marker is written first so the next launch goes straight home; the
                        // token is cleared and online is set to false.
                        AppPrefs.setFirstOpen(this.activity.getApplication(), "notFirst");
                        AppPrefs.setUserToken(this.activity.getApplication(), "");
                        AppPrefs.setOnline(this.activity.getApplication(), false);
                        Intent splashIntent = new Intent(this.activity, SplashActivity.class);
                        this.activity.startActivity(splashIntent);
                        this.activity.createShortcut();
                    }
                    // Finishes the welcome screen in both branches.
                    this.activity.finish();
                    break;
                }
                case 8: {
                    BlueWare.withApplicationToken("YOUR_ONEAPM_APP_TOKEN").start(MainApplication.getInstance());
                    break;
                }
            }
        }
    }
}
