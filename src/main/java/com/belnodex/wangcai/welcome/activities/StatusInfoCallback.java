/*
 * Handles the reply to a request whose info string was passed in. Status "200" stores the
 * encrypted info through AppPrefs.setLocalAppList, "420" and "421" only log, and any other status
 * is ignored.
 */
package com.belnodex.wangcai.welcome.activities;

import android.text.TextUtils;
import android.util.Log;

import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;

import org.json.JSONException;
import org.json.JSONObject;

final class StatusInfoCallback implements ImageLoaderManager.JsonCallback {
    final WelcomeActivity activity;
    /**
     * Kept from construction and saved, after AppUtils.encryptText, only when the reply succeeds.
     */
    final String info;

    StatusInfoCallback(WelcomeActivity thisActivity, String info) {
        this.activity = thisActivity;
        this.info = info;
    }

    @Override
    public final void onResponse(JSONObject object) {
        try {
            String status = object.getString("status");
            if (TextUtils.equals(status, "200")) {
                AppPrefs.setLocalAppList(this.activity, AppUtils.encryptText(this.info));
            } else if (TextUtils.equals(status, "420")) {
                Log.e("showInfo", "数据为空");
            } else if (TextUtils.equals(status, "421")) {
                Log.e("showInfo", "数据错误");
            }
        } catch (JSONException jsonException) {
            // A missing status key only prints the stack trace; nothing is stored.
            jsonException.printStackTrace();
        }
    }
}
