/*
 * A Timer task that runs on the Timer's background thread and posts a CountdownTick to the
 * activity's UI thread on every run, because the button may only be changed there. secondsLeft
 * starts at 60 and is counted down only by CountdownTick.
 */
package com.belnodex.wangcai.common.utils;

import android.app.Activity;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

public final class CountdownTask extends TimerTask {

	Activity activity;
	Timer timer;
	Button button;
	int secondsLeft;

	protected CountdownTask(Activity activity, Timer timer, Button button) {
		this.activity = activity;
		this.timer = timer;
		this.button = button;
		this.secondsLeft = 60;
	}

	@Override
	public final void run() {
		this.activity.runOnUiThread(new CountdownTick(this));
	}

}
