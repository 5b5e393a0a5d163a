/*
 * DecisionCallback that ForgetPwdActivity shows after a failed reset, with the server's message.
 */
package com.belnodex.wangcai.login.activities;

import unnamed.DecisionCallback;

/**
 * Buttons of the reset dialog. Close leaves the screen; reset keeps it open with the fields as
 * they are, so the user can correct them and send again.
 */
final class ResetDialogListener implements DecisionCallback {
    final ForgetPwdActivity activity;

    ResetDialogListener(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
        // Finishing pops ForgetPwdActivity off the back stack, returning to whichever screen
        // started it; no result is set.
        this.activity.finish();
    }
}
