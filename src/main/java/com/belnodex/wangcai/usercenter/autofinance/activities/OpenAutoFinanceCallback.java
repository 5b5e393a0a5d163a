/*
 * Handles the reply to a request to switch automatic investing on. Status "300" opens the login
 * screen without a toast, and "1" only shows the message. Status "0" with "data.url" opens the web
 * page with request code 202. Other statuses, and replies without "status", change nothing. Unlike
 * CloseAutoFinanceCallback, it never touches the switch or the inputs, so a failed open leaves the
 * screen as it was.
 */
package com.belnodex.wangcai.usercenter.autofinance.activities;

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

final class OpenAutoFinanceCallback implements ImageLoaderManager.JsonCallback {

    final AutoFinanceActivity activity;

    OpenAutoFinanceCallback(AutoFinanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        if (response.has("status")) {
            try {
                String status = response.getString("status");
                if (TextUtils.equals(status, "300")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                } else if (TextUtils.equals(status, "1")) {
                    if (response.has("message")) {
                        ToastUtil
                                .showToast(activity, response.getString("message"),
                                        Toast.LENGTH_LONG);
                    }
                } else if (TextUtils.equals(status, "0")) {
                    if (response.has("data")) {
                        // "data" must be a JSON object here. A string or any other type throws and
                        // ends in the data error toast.
                        JSONObject data = response.getJSONObject("data");
                        // Without "url", nothing happens for status "0". The url is unescaped by
                        // DepositHelper, and param falls back to empty when absent.
                        if (data.has("url")) {
                            String url = DepositHelper.unescapeQuotes(data.getString("url"));
                            String param = "";
                            if (data.has("param")) {
                                param = data.getString("param");
                            }
                            final Intent intent;
                            intent = new Intent(activity, ShowWebViewActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("url_param", param);
                            intent.putExtra("from", true);
                            intent.putExtra("toCunGuan", true);
                            intent.putExtra("title", "自动理财");
                            intent.putExtra("is_from_activity", true);
                            // The request code 202 differs from the close flow's 203, so the
                            // results of the two web pages can be told apart.
                            intent.putExtra("from_code", 202);
                            activity.startActivityForResult(intent, 202);
                        }
                    }
                }
            } catch (JSONException e) {
                ToastUtil.showToast(activity, activity.getString(R.string.data_exception),
                        Toast.LENGTH_LONG);
            }
        }
    }
}
