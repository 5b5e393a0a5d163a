/*
 * Runs after the deposit check started by RechargeConfirmListener and reaches the activity through
 * that listener. When the user's preference reads "1", it shows the auto-tender prompt with
 * AutoTenderSetupDialogListener. Otherwise it opens the finance recharge screen itself.
 */
package com.belnodex.wangcai.homepage.buynow.activities;

import android.content.Intent;
import android.text.TextUtils;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.finance.recharge.activities.XiamenBankRechargeActivity;

import unnamed.DepositHelper;

final class RechargeVerifyCallback implements DepositHelper.DialogCallback
{
    final RechargeConfirmListener parent;

    RechargeVerifyCallback(RechargeConfirmListener parent)
    {
        super();
        this.parent = parent;
    }

    @Override
    public final void onDone()
    {
        if (TextUtils.equals(AppPrefs.getRawPref(this.parent.activity, AppPrefs.getUserName(this.parent.activity)), "1"))
        {
            DialogUtils.buildConfirmCancelDialog(this.parent.activity, this.parent.activity.getString(R.string.deposit_auto_tender_dialog), "暂不设置", "立即设置", new AutoTenderSetupDialogListener(this)).showDialog();
        }
        else
        {
            // This path needs the same intent and extra that AutoTenderSetupDialogListener builds
            // on confirm, so both routes open the recharge screen the same way.
            Intent intent = new Intent(this.parent.activity, XiamenBankRechargeActivity.class);
            intent.putExtra("from_activity", "RechargeActivity");
            this.parent.activity.startActivity(intent);
        }
    }
}
