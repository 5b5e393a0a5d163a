/*
 * Wraps one AlertDialog built in the constructor. The title and message only configure it, while
 * setPositiveButton both registers the button and shows the dialog. Touches outside do not close
 * it, so closing from code goes through dismiss.
 */
package com.belnodex.wangcai.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A notice with a title, a message and one button. The caller sets the button last: setting it
 * shows the dialog.
 */
public class MessageDialog {
    private final AlertDialog dialog;

    public interface OnClickListener {
        void onClick();
    }

    public MessageDialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public void setMessage(String message) {
        dialog.setMessage(message);
    }

    public void setPositiveButton(String label, final OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Called on the positive button, after which AlertDialog dismisses itself by
                // default.
                listener.onClick();
            }
        });
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
