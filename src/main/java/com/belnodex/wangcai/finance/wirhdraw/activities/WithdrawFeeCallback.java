/*
 * Handles the fee calculation reply requested by WithdrawVerifyListener and, on success, opens the
 * WithdrawalDialogActivity confirmation screen. Success here is status 1, not the 0 or 200 used by
 * the other handlers. The fee, drawFee and credited strings are saved on the activity and passed
 * as extras. The confirmation's result comes back to XiamenWithdrawActivity.onActivityResult,
 * which sends the withdrawal.
 */
package com.belnodex.wangcai.finance.wirhdraw.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class WithdrawFeeCallback implements ImageLoaderManager.JsonCallback {
    final XiamenWithdrawActivity activity;

    WithdrawFeeCallback(XiamenWithdrawActivity activity) {
        this.activity = activity;
    }//WithdrawFeeCallback

    @Override
    public final void onResponse(JSONObject response) {
        try {
            String status = response.getString("status");
            if (TextUtils.equals(status, "1")) {
                if (response.has("csrf")) {
                    activity.csrfToken = response.getString("csrf");
                }


                // data must be present and parse as JSON; a missing key or a parse error falls
                // through to the http_exception toast.
                JSONObject data = NBSJSONObjectInstrumentation.init(response.getString("data"));

                if (TextUtils.isEmpty(NBSJSONObjectInstrumentation.toString(data))) {
                    return;
                }

                // All three keys are required; if one is missing, the keys before it are already
                // stored on the activity when the exception is caught.
                activity.fee = data.getString("fee");
                activity.drawFee = data.getString("drawFee");
                activity.credited = data.getString("credited");

                // 跳转到提现确认页
                Intent intent = new Intent(activity,
                        WithdrawalDialogActivity.class);

                intent.putExtra("withdraw_money", activity.amount);
                intent.putExtra("withdraw_fee", activity.fee);
                intent.putExtra("withdraw_credited", activity.credited);
                intent.putExtra("withdraw_drawfee", activity.drawFee);

                // Request code 1; the result handler does not check it.
                activity.startActivityForResult(intent,
                        1);
            } else {
                String message = response.getString("message");
                ToastUtil.showToast(activity, message, Toast.LENGTH_LONG);
            }

        } catch (JSONException e) {

            ToastUtil.showToast(activity, activity.getString(R.string.http_exception),
                    Toast.LENGTH_LONG);
        }
    }//onResponse
}//WithdrawFeeCallback
