/*
 * Timer task that clears StopServerActivity's shared exitPending flag when it fires.
 */
package com.belnodex.wangcai.common.activities;

import java.util.TimerTask;

final class StopServerTimerTask extends TimerTask {
	final StopServerActivity activity;

	StopServerTimerTask(StopServerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		StopServerActivity.exitPending = false;
	}
}
