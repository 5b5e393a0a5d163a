/*
 * Listener for IndexActivity's missing-bank-card dialog. OK starts BankCardBindActivity with
 * activity.realName and activity.bankCardId as the bank_realname and bank_card_id extras, the same
 * keys BindCardClickListener uses.
 */
package com.belnodex.wangcai;

import android.content.Intent;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

/**
 * "No bank card bound" prompt on the home screen's recharge: OK opens card binding with the
 * verified name and ID number, cancel does nothing.
 */
final class NoBankCardDialogListener implements ConfirmDialogListener {
    final IndexActivity activity;

    NoBankCardDialogListener(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOKClick() {
        Intent intent = new Intent(activity, BankCardBindActivity.class);
        // The values are read when OK is tapped, so they reflect the activity's fields at that
        // moment.
        intent.putExtra("bank_realname", activity.realName);
        intent.putExtra("bank_card_id", activity.bankCardId);
        activity.startActivity(intent);
    }

    @Override
    public final void onCancelClick() {
    }
}
