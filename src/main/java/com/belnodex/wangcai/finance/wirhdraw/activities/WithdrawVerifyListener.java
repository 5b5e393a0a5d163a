/*
 * Continues the withdraw flow once DepositHelper.checkDepositStatus reports the account state,
 * reading only bindCardStatus and activateStatus. An unbound card (1) shows the bind-card confirm
 * dialog. A bound card (0) posts the entered amount to the fee endpoint, and the reply goes to
 * WithdrawFeeCallback. Any other bindCardStatus does nothing.
 */
package com.belnodex.wangcai.finance.wirhdraw.activities;

import android.text.TextUtils;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;

import java.util.HashMap;
import java.util.Map;

import unnamed.DepositHelper;

final class WithdrawVerifyListener implements DepositHelper.DepositInfoCallback {

    final XiamenWithdrawActivity activity;

    WithdrawVerifyListener(XiamenWithdrawActivity activity) {
        this.activity = activity;
    }//WithdrawVerifyListener

    @Override
    public final void onDepositInfo(String depositStatus, String bindCardStatus, String authStatus, String activateStatus) {
        if (TextUtils.equals(bindCardStatus, "1")) {//未绑卡

            DialogUtils.buildConfirmCancelDialog(activity, activity.getString(R.string.deposit_reBindCard_dialog), "我再想想", "立即绑定", new WithdrawBindCardDialogListener(WithdrawVerifyListener.this)).showDialog();
        } else if (TextUtils.equals(bindCardStatus, "0")) {//绑卡


            // Only activate state 0 stops a withdrawal here; the recharge check also stops on 2,
            // so state 2 still reaches the fee request.
            if (TextUtils.equals(activateStatus, "0")) {
                DepositHelper.showSpecialUserAlert(activity, "0");
                return;
            }

            String requestUrl = AppConfig.baseUrl + "/mobile/cash/calc/fee";
            Map<String, String> postParams = new HashMap<String, String>();
            // Sent as money: the unparsed text stored by onClick.
            postParams.put("money", activity.amount);

            ImageLoaderManager.postWithCookie(activity, requestUrl,
                    postParams, AppPrefs.getUserToken(activity.getApplication()), "提现申请中，请稍候", new WithdrawFeeCallback(activity));
        }
    }//onDepositInfo
}//WithdrawVerifyListener
