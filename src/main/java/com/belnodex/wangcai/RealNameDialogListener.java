/*
 * Listener for IndexDetailActivity's not-verified dialog: OK starts RealNameAuthenActivity with no
 * extras, leaving the detail screen below it in the back stack.
 */
package com.belnodex.wangcai;

import android.content.Intent;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

/**
 * "Not yet verified" prompt before buying from the borrow detail: OK opens the real-name form,
 * cancel does nothing.
 */
final class RealNameDialogListener implements ConfirmDialogListener {
    final IndexDetailActivity activity;

    RealNameDialogListener(IndexDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOKClick() {
        activity.startActivity(new Intent(activity, RealNameAuthenActivity.class));
    }

    @Override
    public final void onCancelClick() {
    }
}
