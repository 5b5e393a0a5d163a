/*
 * Sends one "user_center" event with no attributes through MobclickAgent each time reportStatus is
 * called.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Reports that a signed-in user opened the account screen to the analytics service.
 */
public final class StatusReporter {

    public static void reportStatus(Context context) {
        MobclickAgent.onEvent(context, "user_center", new HashMap<String, String>());
    }
}
