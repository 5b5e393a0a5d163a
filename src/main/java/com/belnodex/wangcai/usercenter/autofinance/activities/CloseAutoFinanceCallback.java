/*
 * Handles the reply to a request to switch automatic investing off. Status "300" shows any message
 * and opens the login screen. Status "0" with a "data.url" opens the web page with request code
 * 203. Any other status shows the message and turns the switch back on, refilling the inputs. A
 * reply without "status" is ignored, and a JSONException shows the data error toast.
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

final class CloseAutoFinanceCallback implements ImageLoaderManager.JsonCallback {

    final AutoFinanceActivity activity;

    CloseAutoFinanceCallback(AutoFinanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        if (response.has("status")) {
            try {
                String status = response.getString("status");
                if (TextUtils.equals(status, "300")) {
                    if (response.has("message")) {
                        ToastUtil
                                .showToast(activity, response.getString("message"),
                                        Toast.LENGTH_LONG);
                    }
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                } else if (TextUtils.equals(status, "0")) {
                    if (response.has("data")) {
                        // getJSONObject requires "data" to be a JSON object, unlike the string
                        // that AutoFinanceStatusCallback parses. Any other type throws and ends in
                        // the catch.
                        JSONObject data = response.getJSONObject("data");
                        // Without "url", status "0" does nothing: no toast, no page, and the
                        // switch state is unchanged.
                        if (data.has("url")) {
                            // The url passes through DepositHelper.unescapeQuotes before use. When
                            // "param" is absent, param stays an empty string.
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
                            intent.putExtra("title", "关闭自动理财");
                            intent.putExtra("is_from_activity", true);
                            // from_code and the request code are both 203, which differs from the
                            // 202 used by OpenAutoFinanceCallback.
                            intent.putExtra("from_code", 203);
                            activity.startActivityForResult(intent, 203);
                        }
                    }
                } else {
                    if (response.has("message")) {
                        ToastUtil
                                .showToast(activity, response.getString("message"),
                                        Toast.LENGTH_LONG);
                    }
                    // Any status besides "300" and "0" is treated as a failed close, so the switch
                    // goes back on. setEditable is not called here, so the inputs keep whatever
                    // editability they had.
                    activity.autoFinanceOn = true;
                    activity.switchView.setSelected(true);
                    activity.setEditorsVisible(true);
                    // The inputs are refilled from values cached by AutoFinanceStatusCallback.
                    activity.amountInput.setText(activity.pendingAmount);
                    activity.retainInput.setText(activity.pendingRetain);
                    activity.timelimitInput.setText(activity.pendingTimelimit);
                    activity.aprInput.setText(activity.pendingApr);
                }
            } catch (JSONException e) {
                ToastUtil.showToast(activity, activity.getString(R.string.data_exception),
                        Toast.LENGTH_LONG);
            }
        }
    }
}
