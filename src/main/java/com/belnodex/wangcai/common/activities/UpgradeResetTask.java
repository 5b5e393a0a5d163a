/*
 * Timer task that clears UpgradeActivity's shared exitPending flag when it fires.
 */
package com.belnodex.wangcai.common.activities;

import java.util.TimerTask;

final class UpgradeResetTask extends TimerTask {
	final UpgradeActivity activity;

	UpgradeResetTask(UpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		UpgradeActivity.exitPending = false;
	}
}
