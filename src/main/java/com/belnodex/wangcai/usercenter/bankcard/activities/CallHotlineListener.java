/*
 * Confirm-dialog listener for the bank-card screen: the cancel callback builds an ACTION_CALL
 * intent for a fixed tel: URI and starts it from the held activity, while the OK callback does
 * nothing.
 */
package com.belnodex.wangcai.usercenter.bankcard.activities;

import android.content.Intent;
import android.net.Uri;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

final class CallHotlineListener implements ConfirmDialogListener {

    final BankCardsManagerActivity activity;

    CallHotlineListener(BankCardsManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancelClick() {
        String phoneNum = "tel:400-000-0000";

        Intent callIntent = new Intent(Intent.ACTION_CALL,
                Uri.parse(phoneNum));
        activity.startActivity(callIntent);
    }

    @Override
    public final void onOKClick() {
    }

}
