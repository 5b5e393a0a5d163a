/*
 * Static helpers that report an event with the application instance and an empty attribute map, so
 * no attributes are ever sent.
 */
package unnamed;

import com.belnodex.wangcai.common.utils.MainApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Counts a named user action in the analytics service.
 */
public final class EventTracker {

    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(MainApplication.getInstance(), eventId, new HashMap<String, String>());
    }

    public static void trackEvent(String eventId) {
        // Same as onEvent.
        onEvent(eventId);
    }
}
