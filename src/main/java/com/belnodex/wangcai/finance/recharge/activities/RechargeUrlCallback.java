/*
 * Turns the server reply to the recharge POST made by RechargeVerifyListener into navigation.
 * Status 0 carries a url, plus an optional param, which are opened in ShowWebViewActivity. Status
 * 1 only shows the server message when present. Status 300 opens LoginActivity without closing the
 * recharge screen. A reply with no status or any other status does nothing, and a JSON key or type
 * error shows the data_exception toast.
 */
package com.belnodex.wangcai.finance.recharge.activities;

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

final class RechargeUrlCallback implements ImageLoaderManager.JsonCallback {
    final XiamenBankRechargeActivity activity;

    RechargeUrlCallback(XiamenBankRechargeActivity activity) {
        this.activity = activity;
    }//RechargeUrlCallback

    @Override
    public final void onResponse(JSONObject response) {
        Intent intent;
        String status = null;
        try {
            if (response.has("status")) {
                status = response.getString("status");

                if (TextUtils.equals(status, "300")) {
                    intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);

                } else if (TextUtils.equals(status, "1")) {
                    if (response.has("message")) {

                        String message = response.getString("message");

                        ToastUtil.showToast(activity, message, Toast.LENGTH_LONG);

                    }

                } else if (TextUtils.equals(status, "0")) {

                    // data must be a JSON object here; getJSONObject throws otherwise, and that
                    // ends in the data_exception catch.
                    if (response.has("data")) {
                        JSONObject data = response
                                .getJSONObject("data");

                        if (data.has("url")) {

                            String url = DepositHelper.unescapeQuotes(data.getString("url"));


                            // param defaults to an empty string, so the url_param extra is a
                            // string even when the server omits it.
                            String params = "";

                            if (data.has("param")) {
                                params = data.getString("param");
                            }

                            // Records how the recharge screen itself was launched, read from its
                            // own starting intent; this is the only place fromActivity is
                            // assigned.
                            activity.fromActivity = activity.getIntent().getStringExtra("from_activity");


                            intent = new Intent(activity, ShowWebViewActivity.class);

                            intent.putExtra("url", url);
                            intent.putExtra("url_param", params);
                            intent.putExtra("from", true);
                            intent.putExtra("title", "充值");
                            intent.putExtra("toCunGuan", true);
                            intent.putExtra("is_from_activity", true);
                            // from_code separates the two entry points: 201 when the recharge
                            // screen came from RechargeActivity, and 200 otherwise, including when
                            // the extra is absent, because TextUtils.equals(null,
                            // "RechargeActivity") is false.
                            if (TextUtils.equals(activity.fromActivity, "RechargeActivity")) {
                                intent.putExtra("from_code", 201);
                            } else {
                                intent.putExtra("from_code", 200);
                            }
                            activity.startActivity(intent);
                        }

                    }

                }
            }
        } catch (JSONException e) {
            ToastUtil.showToast(activity, activity.getString(R.string.data_exception),
                    Toast.LENGTH_LONG);
        }

    }//onResponse
}//RechargeUrlCallback
