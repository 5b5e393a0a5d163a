/*
 * Connects the pay-confirm dialog to WithdrawActivity. The password is written to the activity
 * first, and only then is a new SubmitWithdrawTask created and executed.
 */
package com.belnodex.wangcai.usercenter;

import unnamed.PayConfirmDialog;

/**
 * Pay password entered for a withdrawal: keeps it and sends the withdrawal.
 */
final class PayConfirmListener implements PayConfirmDialog.PasswordListener {
    final WithdrawActivity activity;

    PayConfirmListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPassword(String password) {
        activity.payPassword = password;
        activity.new SubmitWithdrawTask().execute();
    }
}
