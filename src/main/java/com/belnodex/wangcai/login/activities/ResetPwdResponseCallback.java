/*
 * Parses the JSON reply to ForgetPwdActivity's reset request and picks one of three outcomes: a
 * success toast followed by finish, the reset dialog carrying the server text, or a generic
 * data-error toast when the reply lacks a readable status.
 */
package com.belnodex.wangcai.login.activities;

import android.text.TextUtils;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reset request. "0" shows the message and closes the screen; any other status shows
 * the message in the close / reset dialog.
 */
final class ResetPwdResponseCallback implements ImageLoaderManager.JsonCallback {
    final ForgetPwdActivity activity;

    ResetPwdResponseCallback(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            // getString throws JSONException when status is absent, which lands in the catch;
            // message uses optString, so a missing message gives empty text, not an exception.
            if (TextUtils.equals(response.getString("status"), "0")) {
                ToastUtil.showToast(this.activity, response.optString("message"), Toast.LENGTH_LONG);
                this.activity.finish();
            } else {
                ForgetPwdActivity.showResetDialog(this.activity, response.optString("message"));
            }
        } catch (JSONException e) {
            // Only the status lookup can reach this catch.
            ToastUtil.showToast(this.activity, this.activity.getString(R.string.data_exception), Toast.LENGTH_LONG);
        }
    }
}
