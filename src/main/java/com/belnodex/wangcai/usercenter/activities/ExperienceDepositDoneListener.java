/*
 * Adapts DepositHelper's dialog-done callback to ExperienceMoneyActivity. Like
 * ExperienceDepositConfirmedListener, it only hands the held activity to the static checkPassword,
 * so both deposit paths end at one step.
 */
package com.belnodex.wangcai.usercenter.activities;

import unnamed.DepositHelper;

/**
 * Goes on with the purchase (pay-password check) once the deposit check reports it is done.
 */
final class ExperienceDepositDoneListener implements DepositHelper.DialogCallback {
    final ExperienceMoneyActivity activity;

    ExperienceDepositDoneListener(ExperienceMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDone() {
        ExperienceMoneyActivity.checkPassword(activity);
    }
}
