/*
 * Receives deposit account details when the user turns auto tender off while a card rebind is
 * flagged, and chooses between a rebind prompt and a password check. It writes requestUrl on the
 * activity it holds and passes that activity to the dialog and request helpers.
 */
package com.belnodex.wangcai.usercenter.autofinance.activities;

import android.text.TextUtils;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;

import java.util.HashMap;
import java.util.Map;

import unnamed.DepositHelper;

/**
 * 存管信息查询回调：需重新绑卡时弹出提示，否则请求校验密码
 */
final class AutoFinanceBindCallback implements DepositHelper.DepositInfoCallback {
    /**
     * Also read by RebindDialogCallback, which uses it to start card binding.
     */
    final AutoFinanceActivity activity;

    AutoFinanceBindCallback(AutoFinanceActivity activity) {
        this.activity = activity;
    }

    /**
     * isUnbindCard "1" means the card must be rebound, so a prompt is shown. Any other value posts
     * check_password with biz_type CTA, and CloseAutoFinanceCallback handles the reply.
     */
    @Override
    public final void onDepositInfo(String isDeposit, String isUnbindCard, String isActivate, String authenticationFlag) {
        // TextUtils.equals handles null, so a null flag takes the password path. Only isUnbindCard
        // is used; the other three values are ignored.
        if (TextUtils.equals(isUnbindCard, "1")) {
            DialogUtils.buildConfirmCancelDialog(activity, activity.getString(R.string.deposit_reBindCard_dialog), "我再想想", "立即绑定", new RebindDialogCallback(this)).show();
        } else {
            activity.requestUrl = AppConfig.baseUrl + "/xiamen/deposit/check_password";
            Map<String, String> map = new HashMap<String, String>();
            map.put("userDevice", "MOBILE");
            map.put("biz_type", "CTA");
            ImageLoaderManager.postWithCookie(activity, activity.requestUrl, map, AppPrefs.getUserToken(activity.getApplication()), activity.getString(R.string.network_loading), new CloseAutoFinanceCallback(activity));
        }
    }
}
