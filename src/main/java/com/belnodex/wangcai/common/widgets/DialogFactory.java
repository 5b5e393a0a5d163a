/*
 * Returns a new dialog with the loading layout and the given message, not yet shown. It cannot be
 * cancelled by the user, so the caller must dismiss it when the request ends.
 */
package com.belnodex.wangcai.common.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belnodex.wangcai.R;

/**
 * Builds the loading dialog shown while a request runs. The caller shows and dismisses it.
 */
public final class DialogFactory {

    public static Dialog createLoadingDialog(Context context, String message) {
        Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        View layout = View.inflate(context, R.layout.dialog_loading, null);
        ((TextView) layout.findViewById(R.id.tv_loading)).setText(message);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        return dialog;
    }
}
