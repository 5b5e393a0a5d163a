/*
 * Adapts DepositHelper's confirm callback to ExperienceMoneyActivity by passing the held activity
 * to the static checkPassword, the same step ExperienceDepositDoneListener takes for the other
 * callback type.
 */
package com.belnodex.wangcai.usercenter.activities;

import unnamed.DepositHelper;

/**
 * Goes on with the purchase (pay-password check) when the deposit check confirms.
 */
final class ExperienceDepositConfirmedListener implements DepositHelper.ConfirmCallback {
    final ExperienceMoneyActivity activity;

    ExperienceDepositConfirmedListener(ExperienceMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirmed() {
        ExperienceMoneyActivity.checkPassword(activity);
    }
}
