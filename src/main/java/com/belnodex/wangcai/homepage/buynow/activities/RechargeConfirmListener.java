/*
 * Starts the recharge check when the user confirms. It passes the activity, a new
 * RechargeVerifyCallback, the "recharge" tag and the loading text to
 * DepositHelper.checkDepositWithCallback, and that callback then picks the next screen. Cancel
 * does nothing.
 */
package com.belnodex.wangcai.homepage.buynow.activities;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

import unnamed.DepositHelper;

final class RechargeConfirmListener
  implements ConfirmDialogListener
{
  final RechargeActivity activity;

  RechargeConfirmListener(RechargeActivity paramRechargeActivity)
  {
    this.activity = paramRechargeActivity;
  }
  
  @Override
  public final void onOKClick()
  {
    DepositHelper.checkDepositWithCallback(this.activity, new RechargeVerifyCallback(this), "recharge", this.activity.getString(R.string.deposit_loading));
  }
  
  @Override
  public final void onCancelClick() {}
}
