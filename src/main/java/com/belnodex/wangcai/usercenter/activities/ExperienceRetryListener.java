package com.belnodex.wangcai.usercenter.activities;

import unnamed.DepositHelper;

/**
 * Reloads the experience data when the user confirms the dialog.
 */
final class ExperienceRetryListener implements DepositHelper.ConfirmCallback {
    final ExperienceMoneyActivity activity;

    ExperienceRetryListener(ExperienceMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirmed() {
        ExperienceMoneyActivity.refreshData(activity);
    }
}
