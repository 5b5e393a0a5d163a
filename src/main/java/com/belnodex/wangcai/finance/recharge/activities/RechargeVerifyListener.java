/*
 * Receives the account state that DepositHelper.checkDepositStatus reports after the recharge
 * button is pressed, and decides whether the recharge may go ahead. Of the four statuses, only
 * bindCardStatus and activateStatus are read. An unbound card (1) opens a confirm dialog. For a
 * bound card (0), activate states 0 and 2 show a special alert, and any other state posts the
 * recharge, whose reply goes to RechargeUrlCallback. A bindCardStatus other than 0 or 1 does
 * nothing.
 */
package com.belnodex.wangcai.finance.recharge.activities;

import android.text.TextUtils;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;

import java.util.HashMap;
import java.util.Map;

import unnamed.DepositHelper;

final class RechargeVerifyListener implements DepositHelper.DepositInfoCallback {
    final XiamenBankRechargeActivity activity;

    RechargeVerifyListener(XiamenBankRechargeActivity activity) {
        this.activity = activity;
    }//RechargeVerifyListener

    @Override
    public final void onDepositInfo(String depositStatus, String bindCardStatus, String authStatus, String activateStatus) {

        if (TextUtils.equals(bindCardStatus, "1")) {//未绑卡

            DialogUtils.buildConfirmCancelDialog(activity, activity.getString(R.string.deposit_reBindCard_dialog), "我再想想", "立即绑定", new BindCardDialogListener(RechargeVerifyListener.this)).showDialog();
        } else if (TextUtils.equals(bindCardStatus, "0")) {//绑卡

            if (TextUtils.equals(activateStatus, "0")) {
                DepositHelper.showSpecialUserAlert(activity, "0");
                return;
            } else if(TextUtils.equals(activateStatus, "2")) {
                DepositHelper.showSpecialUserAlert(activity, "2");
                return;
            }

            // Overwrites the activity's requestUrl, which held the balance URL until now; the next
            // focus change sets it back.
            activity.requestUrl = AppConfig.baseUrl + "/xiamen/deposit/recharge";
            Map<String, String> params = new HashMap<String, String>();
            // amount is the raw, unparsed text captured in onClick.
            params.put("amount", activity.amount);
            params.put("userDevice", "MOBILE");
            params.put("rechargeWay", "SWIFT");

            ImageLoaderManager.postWithCookie(activity, activity.requestUrl, params, AppPrefs.getUserToken(activity.getApplication()), activity.getString(R.string.deposit_loading), new RechargeUrlCallback(activity));
        }
    }//onDepositInfo
}
