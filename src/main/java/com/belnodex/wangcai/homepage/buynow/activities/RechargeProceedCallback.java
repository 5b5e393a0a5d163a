/*
 * Continues the recharge once DepositHelper calls onDone. Based on a per-user preference, it
 * either asks about auto-tender through ProceedDialogListener or calls
 * RechargeActivity.startRecharge directly with the activity's requestParams.
 */
package com.belnodex.wangcai.homepage.buynow.activities;

import android.text.TextUtils;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.DialogUtils;

import unnamed.DepositHelper;

final class RechargeProceedCallback implements DepositHelper.DialogCallback
{
    final RechargeActivity activity;

    RechargeProceedCallback(RechargeActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onDone()
    {
        // The preference key is the current user name. Only the exact value "1" shows the prompt,
        // and a missing value fails TextUtils.equals and goes straight to the recharge.
        if (TextUtils.equals(AppPrefs.getRawPref(this.activity, AppPrefs.getUserName(this.activity)), "1"))
        {
            DialogUtils.buildConfirmCancelDialog(this.activity, this.activity.getString(R.string.deposit_auto_tender_dialog), "暂不设置", "立即设置", new ProceedDialogListener(this)).showDialog();
        }
        else
        {
            RechargeActivity.startRecharge(this.activity, this.activity.requestParams);
        }
    }
}
