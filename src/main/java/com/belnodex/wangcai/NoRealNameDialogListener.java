/*
 * On OK, starts RealNameAuthenActivity from IndexActivity with no extras, so nothing reaches the
 * form prefilled from here.
 */
package com.belnodex.wangcai;

import android.content.Intent;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

/**
 * "Not yet verified" prompt on the home screen's recharge: OK opens the real-name form, cancel
 * does nothing.
 */
final class NoRealNameDialogListener implements ConfirmDialogListener {
    final IndexActivity activity;

    NoRealNameDialogListener(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOKClick() {
        // A plain start, so the home screen stays below it in the back stack.
        activity.startActivity(new Intent(activity, RealNameAuthenActivity.class));
    }

    @Override
    public final void onCancelClick() {
    }
}
