package com.belnodex.wangcai.usercenter.activities;

import unnamed.DepositHelper;

/**
 * Goes on with the purchase (pay-password check) once the deposit check reports it is done.
 */
final class ExperienceRefreshListener implements DepositHelper.DialogCallback {
    final ExperienceMoneyActivity activity;

    ExperienceRefreshListener(ExperienceMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDone() {
        ExperienceMoneyActivity.checkPassword(activity);
    }
}
