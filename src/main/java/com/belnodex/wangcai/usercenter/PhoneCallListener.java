/*
 * Confirm-dialog handler for OpeningBankSettingActivity. The number dialled is whatever
 * bankPhoneUri holds when OK is pressed, not when the listener was built.
 */
package com.belnodex.wangcai.usercenter;

import android.content.Intent;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

/**
 * OK calls the hotline of the bank picked on the screen; cancel does nothing. ACTION_CALL dials
 * at once and needs the CALL_PHONE permission.
 */
final class PhoneCallListener implements ConfirmDialogListener {

    final OpeningBankSettingActivity activity;

    PhoneCallListener(OpeningBankSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOKClick() {
        // Without the CALL_PHONE grant, starting ACTION_CALL throws a SecurityException.
        activity.startActivity(new Intent(Intent.ACTION_CALL, activity.bankPhoneUri));
    }

    @Override
    public final void onCancelClick() {
    }
}
