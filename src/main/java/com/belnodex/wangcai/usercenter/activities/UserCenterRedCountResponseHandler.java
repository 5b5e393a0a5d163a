/*
 * Shows the unread red count on UserCenterActivity from a JSON reply. Status "200" writes the
 * count into redNumView through the account_red_num format string. Status "300" shows the message,
 * marks the user offline, closes all activities and opens LoginActivity with need_go_home set. Any
 * other status just shows the server message.
 */
package com.belnodex.wangcai.usercenter.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.login.activities.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class UserCenterRedCountResponseHandler implements ImageLoaderManager.JsonCallback {

    final UserCenterActivity activity;

    UserCenterRedCountResponseHandler(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        String status = null;
        try {
            status = response.getString("status");
            if (TextUtils.equals(status, "200")) {
                int count = response.getInt("count");
                // A count of zero or less leaves redNumView as it was, so any earlier text stays.
                if (count > 0) {
                    this.activity.redNumView.setText(String
                            .format(this.activity.getString(R.string.account_red_num), count));
                }

            } else if (TextUtils.equals(status, "300")) {
                ToastUtil.showToast(this.activity, response.getString("message"), Toast.LENGTH_LONG);
                AppPrefs.setOnline(this.activity.getApplication(), false);
                MainApplication.finishAllActivities();
                Intent intent = new Intent(this.activity, LoginActivity.class);
                intent.putExtra("need_go_home", true);
                this.activity.startActivity(intent);
            } else {
                ToastUtil.showToast(this.activity, response.getString("message"), Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            // A missing or non-numeric field only logs the stack trace. Unlike the other reply
            // handlers here, no toast is shown.
            e.printStackTrace();
        }
    }
}
