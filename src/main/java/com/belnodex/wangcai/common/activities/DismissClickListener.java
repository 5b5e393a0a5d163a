/*
 * Dialog button listener whose only action is to dismiss the dialog that was clicked, whatever
 * button index arrives.
 */
package com.belnodex.wangcai.common.activities;

import android.content.DialogInterface;

/**
 * 关闭Dialog的btnListener
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
	final HomeActivityHandler owner;

	DismissClickListener(HomeActivityHandler homeActivityHandler) {
		owner = homeActivityHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
