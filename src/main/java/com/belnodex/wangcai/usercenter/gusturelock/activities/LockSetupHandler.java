/*
 * Handler for LockSetupActivity that, on message code 1, clears the setup screen's pattern view
 * and re-enables input; any other code is ignored.
 */
package com.belnodex.wangcai.usercenter.gusturelock.activities;

import android.os.Handler;
import android.os.Message;

final class LockSetupHandler extends Handler {

    final LockSetupActivity activity;

    LockSetupHandler(LockSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.patternView.clearPattern();
            activity.patternView.enableInput();
            break;
        }
    }

}
