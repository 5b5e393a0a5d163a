/*
 * Two static helpers that hold no state: one builds the shared image loader, the other opens the
 * invite page.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belnodex.wangcai.common.activities.ShowInviteWebActivity;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;

/**
 * Start-up work of the main screens, and the invite entry of the older account screen.
 */
public final class AppInitializer {

    /** Builds the shared request queue and image cache from the application context. */
    public static void init(Context context) {
        // Passing the application context keeps an Activity out of the long-lived shared instance.
        ImageLoaderManager.getInstance(context.getApplicationContext());
    }

    public static void invite(Activity activity) {
        // An explicit intent, so it always opens ShowInviteWebActivity, with no extras.
        activity.startActivity(new Intent(activity, ShowInviteWebActivity.class));
    }
}
