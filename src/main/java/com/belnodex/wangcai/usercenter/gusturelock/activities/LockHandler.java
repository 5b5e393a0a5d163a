/*
 * Handler tied to the Looper of the thread that builds LockActivity; it carries out the activity's
 * delayed actions by msg.what: 1 clears the pattern view and re-enables input after a rejected
 * attempt, 2 sets result 100 and finishes after a match, and any other code is ignored.
 */
package com.belnodex.wangcai.usercenter.gusturelock.activities;

import android.os.Handler;
import android.os.Message;

final class LockHandler extends Handler {

    final LockActivity activity;

    LockHandler(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // reset the pattern view after a wrong attempt
            activity.patternView.clearPattern();
            activity.patternView.enableInput();
            break;
        case 2:
            // pattern matched: report success and close
            activity.setResult(100);
            activity.finish();
            break;

        default:
            break;
        }
    }

}
