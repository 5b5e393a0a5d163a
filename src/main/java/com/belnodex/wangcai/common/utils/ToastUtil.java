/*
 * Shows a toast with a custom layout, centred and shifted down, and holds back repeats. If the
 * same text (ignoring case) as the last toast comes in before the repeat window ends, it is not
 * shown. The window is 4000 ms for Toast.LENGTH_LONG and 2000 ms otherwise, counted from the last
 * toast actually shown. The last message and that time are kept in static fields.
 */
package com.belnodex.wangcai.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.wangcai.R;

import java.lang.ref.SoftReference;

public final class ToastUtil {
	/**
	 * A SoftReference can be cleared by the garbage collector. When that happens, the next message
	 * counts as new and is shown.
	 */
	private static SoftReference<String> lastMessage;
	private static long lastToastTime;

	public static void show(Context context, String message, int duration) {
		showToast(context, message, duration);
	}

	public static final void showToast(Context context, String message, int duration) {

		if (!TextUtils.isEmpty(message)) {
			// Uses the application context, so the toast does not keep an activity alive.
			context = context.getApplicationContext();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.common_toast, null);
			Toast toast = new Toast(context);

			((TextView) layout.findViewById(R.id.textview)).setText(message);
			// Centred, with the toast shifted 300 px down.
			toast.setGravity(Gravity.CENTER, 0, 300);
			toast.setView(layout);

			long showtime = 2000;

			// Toast.LENGTH_LONG gives a 4000 ms repeat window. Any other value gives 2000 ms.
			if (duration == Toast.LENGTH_LONG) {

				showtime = 4000;
			}
			boolean isLastMessageEqual = false;

			if(lastMessage != null && lastMessage.get() != null){
				// For example, "Saved" followed by "saved" counts as the same message.
				isLastMessageEqual = lastMessage.get().equalsIgnoreCase(message);
			}

			if (isLastMessageEqual) {

			} else {

				if (lastMessage != null) {
					lastMessage.clear();
				}

				lastMessage = new SoftReference<String>(message);
			}

			if (isLastMessageEqual) {

				long curTime = System.currentTimeMillis();

				// For example, if the last toast was at 10000 with the 2000 ms window, the same
				// text at 11500 is dropped and lastToastTime stays at 10000. At 12100 it is shown
				// and the window restarts.
				if ((curTime - lastToastTime) > showtime) {

					toast.show();
					lastToastTime = curTime;
				}

			} else {
				// A different message is always shown and restarts the window.
				toast.show();

				lastToastTime = System.currentTimeMillis();
			}
		}

	}
}
