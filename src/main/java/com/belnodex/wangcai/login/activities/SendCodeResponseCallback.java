/*
 * Handles the JSON reply to ForgetPwdActivity's SMS-code request: the server message is toasted
 * first, then the status string decides between advancing the flow with a resend countdown and
 * refreshing the captcha image, with a data-error toast when status cannot be read.
 */
package com.belnodex.wangcai.login.activities;

import android.text.TextUtils;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the SMS code request. "0" shows the message, opens the reset step and starts the 60 s
 * resend countdown; any other status shows the message and loads a new captcha.
 */
final class SendCodeResponseCallback implements ImageLoaderManager.JsonCallback {
    final ForgetPwdActivity activity;

    SendCodeResponseCallback(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            // Toasting before the status read means a reply without status shows its message and
            // then the data-error toast too.
            ToastUtil.showToast(this.activity, response.optString("message"), Toast.LENGTH_LONG);
            // Only the exact string "0" counts as success.
            if (TextUtils.equals(response.getString("status"), "0")) {
                ForgetPwdActivity.markCodeVerified(this.activity);
                AppUtils.startCountdown(this.activity, this.activity.getPhoneCodeButton);
            } else {
                // On any other status the countdown is not started, so getPhoneCodeButton is left
                // as it was.
                AppUtils.loadSecondCaptcha(this.activity, this.activity.codeImageView);
            }
        } catch (JSONException e) {
            ToastUtil.showToast(this.activity, this.activity.getString(R.string.data_exception), Toast.LENGTH_LONG);
        }
    }
}
