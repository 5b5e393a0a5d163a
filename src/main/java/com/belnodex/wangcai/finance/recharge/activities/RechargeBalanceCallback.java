/*
 * Handles the balance reply that XiamenBankRechargeActivity requests on each window focus change,
 * and writes the result into that activity's shared fields. Status 200 updates
 * balanceModel.balance and the balance TextView. Status 300 shows the server message, opens
 * LoginActivity and finishes the recharge screen. Any other status is ignored. A missing status or
 * message key ends in the http_exception toast, while a malformed data block ends in
 * data_exception.
 */
package com.belnodex.wangcai.finance.recharge.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.login.activities.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class RechargeBalanceCallback implements ImageLoaderManager.JsonCallback {
    final XiamenBankRechargeActivity activity;

    RechargeBalanceCallback(XiamenBankRechargeActivity activity) {
        this.activity = activity;
    }//RechargeBalanceCallback

    @Override
    public final void onResponse(JSONObject response) {
        String code;
        String message;
        try {
            // A response that serializes to an empty string is dropped without any toast.
            if (TextUtils.isEmpty(NBSJSONObjectInstrumentation.toString(response))) {
                return;
            }
            code = response.getString("status");
            message = response.getString("message");
            if (TextUtils.equals(code, "200")) {
                if (response.has("data")) {
                    // Android's getString coerces the value to text, so data is parsed again
                    // whether it arrives as a nested object or as a JSON string.
                    String data = response.getString("data");
                    JSONObject jsonObject;
                    try {
                        jsonObject = NBSJSONObjectInstrumentation.init(data);
                        if (jsonObject.has("balance")) {
                            activity.balanceModel.balance = jsonObject.getDouble("balance");
                        }

                        // This runs even without a balance key, redisplaying whatever balance the
                        // model already holds; String.valueOf prints the raw double, so 1234.5
                        // shows as "1234.5".
                        activity.balanceView.setText(String.valueOf(activity.balanceModel.balance));
                    } catch (JSONException jsonexception) {
                        ToastUtil.showToast(activity, activity.getString(R.string.data_exception),

                                Toast.LENGTH_LONG);
                        return;
                    }
                }
            } else if (TextUtils.equals(code, "300")) {
                ToastUtil.showToast(activity, message, Toast.LENGTH_LONG);
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        } catch (JSONException e) {
            ToastUtil.showToast(activity, activity.getString(R.string.http_exception),
                    Toast.LENGTH_LONG);
        }

    }//onResponse

}//RechargeBalanceCallback
