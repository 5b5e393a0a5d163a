/*
 * A styled Dialog plus its Builder. The Builder inflates dialog_confirm into one new dialog at
 * construction and hides the negative button, and its setters write straight to the views. Colours
 * take two steps: a set call only stores the value, and the matching apply call pushes it to the
 * views, so apply must follow set. A button click hands the dialog to its listener and does not
 * dismiss it.
 */
package com.belnodex.wangcai.common.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnodex.wangcai.R;

/**
 * Message dialog with a positive and an optional negative button. Built through Builder; each
 * button hands the dialog to its DialogButtonListener.
 */
public final class DialogBuilder extends Dialog {

    public DialogBuilder(Context context) {
        // Uses R.style.CustomDialogStyle, the same style as DialogFactory's loading dialog.
        super(context, R.style.CustomDialogStyle);
    }

    public interface DialogButtonListener {
        void onClick(Dialog dialog);
    }

    public static final class Builder {
        private final DialogBuilder dialog;
        private final TextView messageView;
        private final Button positiveButton, negativeButton;
        /**
         * These stay 0 until set, and 0 is a fully transparent colour, so applying before setting
         * makes the text invisible.
         */
        private int buttonColor, altButtonColor, contentColor;

        public Builder(Context context) {
            dialog = new DialogBuilder(context);
            View layout = View.inflate(context, R.layout.dialog_confirm, null);
            messageView = (TextView) layout.findViewById(R.id.tv_dialog_message);
            positiveButton = (Button) layout.findViewById(R.id.btn_dialog_ok);
            negativeButton = (Button) layout.findViewById(R.id.btn_dialog_cancel);
            // Stays hidden unless setNegativeButton is called, which gives a one-button dialog.
            negativeButton.setVisibility(View.GONE);
            dialog.setContentView(layout);
            // Only outside touches are blocked; the back key can still cancel the dialog.
            dialog.setCanceledOnTouchOutside(false);
        }

        public void setButtonColor(int color) {
            buttonColor = color;
        }

        public void applyButtonColor() {
            positiveButton.setTextColor(buttonColor);
            // This also colours the negative button, so calling applyAltButtonColor afterwards
            // decides the negative button's final colour.
            negativeButton.setTextColor(buttonColor);
        }

        /** The alternative scheme colours only the negative button. */
        public void setAltButtonColor(int color) {
            altButtonColor = color;
        }

        public void applyAltButtonColor() {
            negativeButton.setTextColor(altButtonColor);
        }

        public void setContentColor(int color) {
            contentColor = color;
        }

        public void applyContentColor() {
            messageView.setTextColor(contentColor);
        }

        public void setMessage(String message) {
            messageView.setText(message);
        }

        public void setPositiveButton(String label, DialogButtonListener listener) {
            setButton(positiveButton, label, listener);
        }

        public void setNegativeButton(String label, DialogButtonListener listener) {
            setButton(negativeButton, label, listener);
        }

        private void setButton(Button button, String label, final DialogButtonListener listener) {
            button.setText(label);
            // Making the button visible here is what reveals the negative button.
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the dialog and must dismiss it itself.
                    listener.onClick(dialog);
                }
            });
        }

        public void show() {
            // Shows the one dialog made in the constructor; the builder keeps it, so a later
            // show() displays the same dialog again.
            dialog.show();
        }

        public void showDialog() {
            show();
        }
    }
}
