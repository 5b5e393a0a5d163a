/*
 * One countdown step on the UI thread: it decrements secondsLeft, shows the remaining seconds on
 * the button, and when the count goes below zero, stops the timer and restores the button.
 */
package com.belnodex.wangcai.common.utils;

import com.belnodex.wangcai.R;

final class CountdownTick implements Runnable {

	final CountdownTask task;
	
	CountdownTick(CountdownTask task){
		this.task = task;
	}
	
	@Override
	public final void run() {
		this.task.secondsLeft--;
		
		this.task.button.setText(this.task.secondsLeft + "秒后可重发");
		
		// With ticks once a second from 60, the button shows 59 down to 0 over 60 s. The 61st tick
		// reaches -1, cancels the timer and replaces the label with the "get code" text.
		if (this.task.secondsLeft < 0) {
			this.task.timer.cancel();
			this.task.button.setClickable(true);
			this.task.button.setText(this.task.activity.getString(R.string.bank_info_get_code));
			this.task.button.setBackgroundDrawable(this.task.activity.getResources().getDrawable(R.drawable.shape_verif_code_bg_clickable));
		} 
	}
}
