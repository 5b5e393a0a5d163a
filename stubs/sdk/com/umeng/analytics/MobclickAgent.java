// Stand-in for the Umeng analytics SDK: pure telemetry, so every call is a no-op.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Nothing is kept or uploaded here, while Umeng's agent reports sessions and events to its
 * service.
 */
public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void openActivityDurationTrack(boolean enabled) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
