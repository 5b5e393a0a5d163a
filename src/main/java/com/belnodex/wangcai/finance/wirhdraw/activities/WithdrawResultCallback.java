/*
 * Handles the reply to the withdrawal POST that XiamenWithdrawActivity sends after the
 * confirmation screen returns. Status 0 with a data object carrying url opens ShowWebViewActivity
 * with the unescaped url, the optional param and a fixed from_code of 205. Status 1 shows the
 * server message when present. Status 300 opens LoginActivity but leaves the withdraw screen open.
 * A reply with any other status is ignored.
 */
package com.belnodex.wangcai.finance.wirhdraw.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.ShowWebViewActivity;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.login.activities.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DepositHelper;

final class WithdrawResultCallback implements ImageLoaderManager.JsonCallback {
    final XiamenWithdrawActivity activity;

    WithdrawResultCallback(XiamenWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        // The status check sits outside the try, so a reply without a status produces no toast at
        // all.
        if (response.has("status")) {
            String status;
            try {
                status = response.getString("status");
                if (TextUtils.equals(status, "300")) {
                    activity
                            .startActivity(new Intent(activity,

                                    LoginActivity.class));

                } else if (TextUtils.equals(status, "1")) {
                    if (response.has("message")) {

                        String message = response.getString("message");
                        ToastUtil.showToast(activity, message,
                                Toast.LENGTH_LONG);
                    }

                } else if (TextUtils.equals(status, "0")) {

                    if (response.has("data")) {
                        // getJSONObject throws when data is not an object, which ends in the
                        // http_exception toast rather than the data_exception used by the recharge
                        // handler.
                        JSONObject data = response
                                .getJSONObject("data");

                        if (data.has("url")) {

                            String url = DepositHelper.unescapeQuotes(data.getString("url"));
                            // The empty default keeps the url_param extra a string when param is
                            // absent.
                            String params = "";

                            if (data.has("param")) {
                                params = data.getString("param");
                            }

                            Intent intent = new Intent(activity, ShowWebViewActivity.class);

                            intent.putExtra("url", url);
                            intent.putExtra("url_param", params);
                            intent.putExtra("from", true);
                            intent.putExtra("title", "提现");
                            intent.putExtra("toCunGuan", true);
                            intent.putExtra("is_from_activity", true);
                            // This code is fixed for withdrawals, unlike the 200 or 201 that the
                            // recharge handler picks from its entry point.
                            intent.putExtra("from_code", 205);
                            activity.startActivity(intent);
                        }

                    }

                }
            } catch (JSONException e1) {
                ToastUtil.showToast(activity, activity.getString(R.string.http_exception),
                        Toast.LENGTH_LONG);
            }
        }
    }
}
