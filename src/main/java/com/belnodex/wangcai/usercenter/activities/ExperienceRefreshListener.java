package com.belnodex.wangcai.usercenter.activities;

import unnamed.DepositHelper;

/**
 * Reloads the experience data once the deposit dialog reports it is done.
 */
final class ExperienceRefreshListener implements DepositHelper.DialogCallback {
    final ExperienceMoneyActivity activity;

    ExperienceRefreshListener(ExperienceMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDone() {
        ExperienceMoneyActivity.refreshData(activity);
    }
}
