/*
 * Picks, from four deposit account status strings, which prompt appears before automatic investing
 * can be set up. The checks run in a fixed order: account not opened, then not activated, then
 * card needing rebinding, then card state "0". An earlier match therefore hides the later ones.
 * Only the last path with a non-"0" authenticationFlag unlocks the form. The dialog listeners
 * created here receive this handler and reach the activity through its field.
 */
package com.belnodex.wangcai.usercenter.autofinance.activities;

import android.text.TextUtils;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.DialogUtils;

import unnamed.DepositHelper;

final class DepositStatusHandler implements DepositHelper.DepositInfoCallback {

    final AutoFinanceActivity activity;

    DepositStatusHandler(AutoFinanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDepositInfo(String openAccountStatus, String unbindCardStatus,
            String activateStatus, String authenticationFlag) {
        // TextUtils.equals treats null as unequal, so a missing status matches no branch. An
        // activated account whose unbindCardStatus is neither "1" nor "0" gets no prompt at all.
        if (TextUtils.equals(openAccountStatus, "0")) {
            // The work for this prompt happens in OpenAccountCancelListener's onCancelClick, which
            // starts account registration. Its onOKClick does nothing.
            DialogUtils
                    .buildConfirmCancelDialog(activity,
                            activity.getString(R.string.deposit_dialog), "暂不开通", "立即开通",
                            new OpenAccountCancelListener(this))
                    .showDialog();
        } else if (TextUtils.equals(activateStatus, "0")) {//激活字段为0时，未激活
            DepositHelper.showActivateDialog(activity);
        } else if (TextUtils.equals(unbindCardStatus, "1")) {
            DialogUtils.buildConfirmCancelDialog(activity,
                    activity.getString(R.string.deposit_reBindCard_dialog), "我再想想", "立即绑定",
                    new ReBindCancelListener(this)).showDialog();
        } else if (TextUtils.equals(unbindCardStatus, "0")) {//还未绑卡
            // Card bound. An authenticationFlag of "0" leads to the unbind prompt, and any other
            // value, including null, starts a fresh setup.
            if (TextUtils.equals(authenticationFlag, "0")) {
                DialogUtils
                        .buildConfirmCancelDialog(activity,
                                activity.getString(R.string.deposit_special_user_alert_unall),
                                "取消", "去解绑", new UnbindCancelListener(this)).showDialog();
            } else {
                // The inputs are cleared instead of being filled from the pending values, so the
                // user starts a new setup from blank. setEditable(true) then unlocks them, and the
                // submit label switches to the save text.
                activity.amountInput.setText("");
                activity.retainInput.setText("");
                activity.timelimitInput.setText("");
                activity.aprInput.setText("");
                activity.autoFinanceOn = true;
                activity.switchView.setSelected(true);
                activity.setEditorsVisible(true);
                activity.setEditable(true);
                activity.showTips();
                activity.submitButton.setText(activity.getString(R.string.auto_save));
            }
        }
    }
}
