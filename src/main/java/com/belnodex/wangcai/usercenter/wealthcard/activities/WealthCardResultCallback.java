/*
 * Interprets the exchangeVipCar reply for WealthCardActivity by its top-level status string.
 * "-100" sends the user to log in. "0" carries an inner data string whose code chooses between the
 * success screen and a reason toast. Any other status reloads the captcha and shows the server
 * message.
 */
package com.belnodex.wangcai.usercenter.wealthcard.activities;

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
import com.belnodex.wangcai.usercenter.redbonus.activities.UserCenterDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class WealthCardResultCallback implements ImageLoaderManager.JsonCallback {
    final WealthCardActivity activity;

    WealthCardResultCallback(WealthCardActivity wealthCardActivity) {
        this.activity = wealthCardActivity;
    }

    @Override
    public final void onResponse(JSONObject json) {
        try {
            String status = json.getString("status");
            if (TextUtils.equals(status, "-100")) {
                // Marks the app offline before opening LoginActivity, and finishes the card screen
                // so that returning from login does not land on it.
                AppPrefs.setOnline(this.activity.getApplication(), false);
                Intent intent = new Intent(this.activity, LoginActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
                ToastUtil.showToast(this.activity, "请先登录账号", Toast.LENGTH_LONG);
            } else if (TextUtils.equals(status, "0")) {
                // data is read as a string and parsed again, and the result replaces json.
                json = NBSJSONObjectInstrumentation.init(json.getString("data"));
                String code = json.getString("code");
                String reason = json.getString("reason");
                if (TextUtils.equals(code, "1")) {
                    // Sets UserCenterDetailActivity's static needRefresh flag before replacing the
                    // card screen with WealthCardSuccessActivity.
                    UserCenterDetailActivity.needRefresh = true;
                    Intent intent = new Intent(this.activity, WealthCardSuccessActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                } else {
                    // Any code other than "1" leaves the screen and its inputs as they are.
                    ToastUtil.showToast(this.activity, reason, Toast.LENGTH_LONG);
                }
            } else {
                // A new captcha is loaded and the typed code is cleared, while the card password
                // stays.
                AppUtils.loadVerifyCode(this.activity, this.activity.captchaImage);
                this.activity.verifyCodeInput.setText("");
                ToastUtil.showToast(this.activity, json.getString("message"), Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            // Reached when a key such as status, data, code, reason or message is missing, or when
            // data is not valid JSON.
            e.printStackTrace();
            ToastUtil.showToast(this.activity, this.activity.getString(R.string.data_exception), Toast.LENGTH_LONG);
        }
    }
}
