/*
 * Negative-button handler used by buildConfirmCancelDialog; like its counterpart, it dismisses the
 * dialog before calling onCancelClick on the held listener.
 */
package com.belnodex.wangcai.common.utils;

import android.app.Dialog;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;
import com.belnodex.wangcai.common.widgets.DialogBuilder;

final class CancelDialogClickListener2 implements DialogBuilder.DialogButtonListener {
	final ConfirmDialogListener listener;

	CancelDialogClickListener2(ConfirmDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(Dialog dialog) {
		dialog.dismiss();
		listener.onCancelClick();
	}
}
