/*
 * Positive-button handler used by buildConfirmCancelDialog; because the dismiss comes first, the
 * OK callback always runs after the dialog has closed.
 */
package com.belnodex.wangcai.common.utils;

import android.app.Dialog;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;
import com.belnodex.wangcai.common.widgets.DialogBuilder;

/**
 * 点击OK关闭dialog，并回调ConfirmDialogListener的onOKClick.
 */
final class OkDialogClickListener2 implements DialogBuilder.DialogButtonListener {
	final ConfirmDialogListener listener;

	OkDialogClickListener2(ConfirmDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(Dialog dialog) {
		dialog.dismiss();
		listener.onOKClick();
	}
}
