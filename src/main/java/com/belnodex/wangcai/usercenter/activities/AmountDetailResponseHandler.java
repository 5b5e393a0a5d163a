/*
 * Handles the JSON reply for the amount detail screen. On status "200" it passes the raw "data"
 * string to UserAmountDetailActivity.showAmountDetail. On status "300" it shows the server
 * message, opens LoginActivity and closes the detail screen. Any other status is ignored, and a
 * JSON read error shows the generic HTTP error toast.
 */
package com.belnodex.wangcai.usercenter.activities;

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

final class AmountDetailResponseHandler implements ImageLoaderManager.JsonCallback {

    final UserAmountDetailActivity activity;

    AmountDetailResponseHandler(UserAmountDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // Returns early when the instrumented string form of the response is empty, so no
            // field is read.
            if (TextUtils.isEmpty(NBSJSONObjectInstrumentation.toString(response))) {
                return;
            }
            String status = response.getString("status");
            // Both keys are read before the status is checked, so a reply without "message" throws
            // even on "200" and ends in the error toast below.
            String message = response.getString("message");
            if (TextUtils.equals(status, "200")) {
                if (response.has("data")) {
                    String data = response.getString("data");
                    UserAmountDetailActivity.showAmountDetail(this.activity, data);
                }
            } else if (TextUtils.equals(status, "300")) {
                ToastUtil.showToast(this.activity, message, Toast.LENGTH_LONG);
                Intent intent = new Intent(this.activity, LoginActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
            }
        } catch (JSONException e) {
            ToastUtil.showToast(this.activity, this.activity.getString(R.string.http_exception), Toast.LENGTH_LONG);
        }
    }
}
