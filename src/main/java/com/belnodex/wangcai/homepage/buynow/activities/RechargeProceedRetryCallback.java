/*
 * Does the same as RechargeProceedCallback but is driven by DepositHelper's ConfirmCallback,
 * through onConfirmed. A per-user preference of "1" raises the auto-tender prompt handled by
 * ProceedRetryDialogListener. Any other value, including none, calls
 * RechargeActivity.startRecharge with the activity's requestParams.
 */
package com.belnodex.wangcai.homepage.buynow.activities;

import android.text.TextUtils;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.DialogUtils;

import unnamed.DepositHelper;

final class RechargeProceedRetryCallback implements DepositHelper.ConfirmCallback
{
    final RechargeActivity activity;

    RechargeProceedRetryCallback(RechargeActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onConfirmed()
    {
        // The preference key is the user name. TextUtils.equals is false when the stored value is
        // null, which lands in the else branch.
        if (TextUtils.equals(AppPrefs.getRawPref(this.activity, AppPrefs.getUserName(this.activity)), "1"))
        {
            DialogUtils.buildConfirmCancelDialog(this.activity, this.activity.getString(R.string.deposit_auto_tender_dialog), "暂不设置", "立即设置", new ProceedRetryDialogListener(this)).showDialog();
        }
        else
        {
            RechargeActivity.startRecharge(this.activity, this.activity.requestParams);
        }
    }
}
