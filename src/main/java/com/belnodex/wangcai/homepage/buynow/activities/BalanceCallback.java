/*
 * Handles the account reply fetched by RechargeActivity.fetchBalance. On status "0" it keeps any
 * csrf token for the later purchase request and shows the balance. Any other status is taken as a
 * lost session.
 */
package com.belnodex.wangcai.homepage.buynow.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.login.activities.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class BalanceCallback implements ImageLoaderManager.JsonCallback {
    final RechargeActivity activity;

    BalanceCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            String status = response.getString("status");
            String message = response.getString("message");
            if (TextUtils.equals(status, "0")) {
                if (response.has("csrf")) {
                    // The token is later encrypted and sent as the csrf parameter when paying.
                    activity.csrfToken = response.getString("csrf");
                }
                // data holds a JSON object encoded as a string, so it is parsed again rather than
                // read with getJSONObject.
                JSONObject dataObj = NBSJSONObjectInstrumentation.init(response.getString("data"));
                if (dataObj.has("balance")) {
                    activity.balance = dataObj.getString("balance");
                    activity.balanceView.setText(AppUtils.formatTwoDecimals(activity.balance));
                } else {
                    // balance is stored as "0.00", so the pay check treats the account as empty.
                    activity.balance = "0.00";
                    activity.balanceView.setText(activity.balance);
                }
            } else {
                ToastUtil.showToast(activity, message, Toast.LENGTH_LONG);
                // The user is marked offline and sent to login with need_go_home set.
                AppPrefs.setOnline(activity.getApplication(), false);
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("need_go_home", true);
                activity.startActivity(intent);
            }
        } catch (JSONException e1) {
            // A missing status or message also lands here, since getString throws when a key is
            // absent.
            ToastUtil.showToast(activity, activity.getString(R.string.http_exception), Toast.LENGTH_LONG);
        }
    }
}
