/*
 * Reads the reply to the pre-transaction request made by RechargeActivity.requestPreTransaction
 * and routes it by its status string. "300" opens login, "1" shows the server message, and "0"
 * opens the deposit page in ShowWebViewActivity with the returned url and param. Other statuses,
 * and a reply without status, cause nothing to happen.
 */
package com.belnodex.wangcai.homepage.buynow.activities;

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

final class PreTransactionCallback implements ImageLoaderManager.JsonCallback {
    final RechargeActivity activity;

    PreTransactionCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject jsonObject) {
        if (jsonObject.has("status")) {
            try {
                String status = jsonObject.getString("status");
                if (TextUtils.equals(status, "300")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                } else if (TextUtils.equals(status, "1")) {
                    if (jsonObject.has("message")) {
                        ToastUtil.showToast(activity, jsonObject.getString("message"), Toast.LENGTH_LONG);
                    }
                } else if (TextUtils.equals(status, "0")) {
                    // With status "0" but no data or no url, nothing is opened.
                    if (jsonObject.has("data")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data.has("url")) {
                            String url = DepositHelper.unescapeQuotes(data.getString("url"));
                            // param is passed as url_param and defaults to an empty string when
                            // absent.
                            String param = data.has("param") ? data.getString("param") : "";
                            Intent intent = new Intent(activity, ShowWebViewActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("url_param", param); // 提交的数据
                            intent.putExtra("from", true);
                            intent.putExtra("title", "购买");
                            intent.putExtra("toCunGuan", true);
                            intent.putExtra("is_from_activity", true);
                            // Request code 204 is also put in the extras as from_code;
                            // RechargeActivity reloads the balance when a result code of 204 comes
                            // back.
                            intent.putExtra("from_code", 204);
                            // 去投资
                            activity.startActivityForResult(intent, 204);
                        }
                    }
                }
            } catch (JSONException e) {
                // getJSONObject throws here when data is not an object.
                ToastUtil.showToast(activity, activity.getString(R.string.data_exception), Toast.LENGTH_LONG);
            }
        }
    }
}
