/*
 * Resolves the launcher activity declared for the app's own package, then runs the same start
 * twice: it launches the launcher, launches whatever activity that one started next, and prints
 * the visible texts of each screen. When the second screen is a TabActivity, the content intent of
 * its current tab spec is launched and printed as well. Printing walks the decor view tree depth
 * first, so texts come out in layout order and hidden subtrees are left out.
 */
package com.belnodex.wangcai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Start command (README): does the host's part. It starts the manifest's launcher against the
 * backend stand-in, follows the screens it opens, and prints the texts each one shows. The first
 * launch of an install shows the intro; the second reaches the home screen and its index tab.
 */
public class Launch extends AppTestBase {

    @Test
    public void run() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only the first match is used, and get(0) throws when the manifest declares no launcher
        // activity for this package.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        // Setting the component makes the intent explicit, and both runs of the loop reuse it.
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        for (int run = 1; run <= 2; run++) {
            Activity activity = launch(main);
            print(activity);
            Activity next = launch(nextStarted(activity));
            print(next);
            if (next instanceof TabActivity) {
                // The host's TabHost does not start a tab's activity itself.
                print(launch(shadowOf(shadowOf(((TabActivity) next).getTabHost()).getCurrentTabSpec()).getContentAsIntent()));
            }
        }
    }

    private static void print(Activity activity) {
        // The condition is already true, so this only gives the main-looper work that waitFor runs
        // one turn before the texts are read.
        waitFor(() -> true);
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, and every other text is appended as " [text]", so a screen
        // prints as a line such as "== Name: [a] [b]".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
