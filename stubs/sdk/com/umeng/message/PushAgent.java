// Stand-in for the Umeng push SDK's PushAgent: onAppStart() is telemetry (no-op); the enabled
// flag is real state, kept in the app's SharedPreferences (default false) so every instance sees
// the value last set.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

public final class PushAgent {
    private static final String PREFS_NAME = "umeng_push_agent";
    private static final String KEY_ENABLED = "enabled";

    private final SharedPreferences prefs;

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public void onAppStart() {
    }

    /**
     * Only stores the flag. Umeng's enable also registers the device with its push service, so no
     * push message ever arrives here.
     */
    public void enable() {
        prefs.edit().putBoolean(KEY_ENABLED, true).apply();
    }

    public void disable() {
        prefs.edit().putBoolean(KEY_ENABLED, false).apply();
    }

    public boolean isEnabled() {
        return prefs.getBoolean(KEY_ENABLED, false);
    }
}
