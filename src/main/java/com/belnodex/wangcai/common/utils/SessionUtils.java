/*
 * Static helpers that close the soft keyboard through the activity's focused view, and in
 * refresh() also drop that view's focus.
 */
package com.belnodex.wangcai.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard handling of a screen's input session.
 */
public final class SessionUtils {

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused there is no window token to pass, so the keyboard is left as it is.
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Ends the input after a submitted code: the keyboard closes and the field loses focus. */
    public static void refresh(Activity activity) {
        // Hides before clearing focus, because hideSoftInput takes the window token from the
        // currently focused view.
        hideSoftInput(activity);
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            focus.clearFocus();
        }
    }
}
