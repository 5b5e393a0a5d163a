/*
 * Handler tied to one LockActivity that reacts to a single message code by emptying the activity's
 * pattern view and ignores every other code; the implicit Handler() constructor binds it to the
 * creating thread's Looper.
 */
package com.belnodex.wangcai.gusturelock;

import android.os.Handler;
import android.os.Message;

/**
 * what=1, sent 2 s after a wrong pattern: clears the pattern view for the next try.
 */
final class LockHandler extends Handler {

	final LockActivity activity;

	LockHandler(LockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.lockPatternView.clearPattern();
		}
	}
}
