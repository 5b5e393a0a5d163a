/*
 * Closes the dialog it is attached to when a button is clicked.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
	final UserSettingActivity activity;

	DismissDialogClickListener(UserSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The which argument is ignored, so every button dismisses.
		dialog.dismiss();
	}
}
