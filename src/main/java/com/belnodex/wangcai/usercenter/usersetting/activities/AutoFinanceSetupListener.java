/*
 * Handles the two buttons of the auto-tender dialog built by AutoFinanceSetupPrompt. Both handlers
 * first call setAutoTenderDialogFlag, so the flag is recorded whichever button is pressed; one
 * then resets the password and the other opens AutoFinanceActivity.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import android.content.Intent;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;
import com.belnodex.wangcai.usercenter.autofinance.activities.AutoFinanceActivity;

import unnamed.DepositHelper;

final class AutoFinanceSetupListener implements ConfirmDialogListener {
    /**
     * Only its activity field is used, as the context for each call.
     */
    final AutoFinanceSetupPrompt owner;

    AutoFinanceSetupListener(AutoFinanceSetupPrompt autoFinanceSetupPrompt) {
        this.owner = autoFinanceSetupPrompt;
    }

    @Override
    public final void onOKClick() {
        DepositHelper.setAutoTenderDialogFlag(this.owner.activity);
        DepositHelper.resetPassword(this.owner.activity);
    }

    @Override
    public final void onCancelClick() {
        DepositHelper.setAutoTenderDialogFlag(this.owner.activity);
        Intent intent = new Intent(this.owner.activity, AutoFinanceActivity.class);
        this.owner.activity.startActivity(intent);
    }
}
