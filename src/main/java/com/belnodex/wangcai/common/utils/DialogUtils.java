/*
 * Builds confirm dialogs from a message, labels and a ConfirmDialogListener. Each builder gets
 * colours, the message, an OK button and, only for a non-empty cancel label, a cancel button. The
 * caller must call show() on the returned builder. The two main builders differ in which button
 * colour they set, and the View.OnClickListener overload wraps the action in a
 * ConfirmDialogListener.
 */
package com.belnodex.wangcai.common.utils;

import android.content.Context;
import android.view.View;
import android.text.TextUtils;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;
import com.belnodex.wangcai.common.widgets.DialogBuilder;

/**
 * 简单构建Dialog的类<br>
 * 封装ConfirmDialogListener
 */
public final class DialogUtils {

	public static DialogBuilder.Builder buildConfirmDialog(Context context,
			String message, String oklabel, String cancellabel, ConfirmDialogListener listener) {
		DialogBuilder.Builder builder = new DialogBuilder.Builder(context);

		builder.setButtonColor(context.getResources().getColor(R.color.textcolor_dilog));
		builder.applyButtonColor();
		builder.setContentColor(context.getResources().getColor(R.color.black));
		builder.applyContentColor();

		builder.setMessage(message);
		builder.setPositiveButton(oklabel,
				new OkDialogClickListener(listener));
		// A null or empty cancel label gives an OK-only dialog.
		if (!TextUtils.isEmpty(cancellabel)) {
			builder.setNegativeButton(
					cancellabel,
					new CancelDialogClickListener(listener));
		}

		return builder;
	}

	public static DialogBuilder.Builder buildConfirmCancelDialog(
			Context context, String message, String oklabel,
			String cancellabel, ConfirmDialogListener listener) {
		DialogBuilder.Builder builder = new DialogBuilder.Builder(context);

		// Sets the alternate button colour instead of the plain one that buildConfirmDialog uses.
		builder.setAltButtonColor(context.getResources().getColor(R.color.textcolor_dilog));
		builder.applyAltButtonColor();
		builder.setContentColor(context.getResources().getColor(R.color.black));
		builder.applyContentColor();

		builder.setMessage(message);
		builder.setPositiveButton(oklabel,
				new OkDialogClickListener2(listener));
		if (!TextUtils.isEmpty(cancellabel)) {
			builder.setNegativeButton(cancellabel,
					new CancelDialogClickListener2(listener));
		}

		return builder;
	}

	/** The same dialog for older callers whose OK action is a View.OnClickListener. */
	public static DialogBuilder.Builder buildConfirmDialog(Context context,
			String message, String oklabel, String cancellabel, final View.OnClickListener onOk) {
		return buildConfirmDialog(context, message, oklabel, cancellabel, new ConfirmDialogListener() {
			@Override
			public void onOKClick() {
				// The wrapped action is called with a null View, so it must not rely on its
				// argument.
				onOk.onClick(null);
			}

			// Cancel does nothing beyond the dismiss that the button listener already does.
			@Override
			public void onCancelClick() {
			}
		});
	}
}
