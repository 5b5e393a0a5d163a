/*
 * Handles the product detail reply requested in RechargeActivity.onCreate and updates the amount
 * hint with the money still open. The outer status must be "0", and its data, a JSON object in
 * string form, carries an inner status. Inner "0" shows surplus_money, "1" falls back to
 * tenderMax, "524" toasts the message, and other values do nothing. A non-zero outer status shows
 * a timeout dialog.
 */
package com.belnodex.wangcai.homepage.buynow.activities;

import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class SurplusMoneyCallback implements ImageLoaderManager.JsonCallback {
    final RechargeActivity activity;

    SurplusMoneyCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject jsonObject) {
        // Skips the reply when the activity is null or the JSON renders as an empty string.
        if (activity != null && !TextUtils.isEmpty(jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString())) {

            try {
                String status = jsonObject.getString("status");
                // Both status and data must exist, or getString throws and the data-error toast is
                // shown.
                String data = jsonObject.getString("data");
                if (TextUtils.equals(status, "0")) {
                    JSONObject actualData = NBSJSONObjectInstrumentation.init(data);
                    String statusHere = "";
                    if (actualData.has("status")) {
                        statusHere = actualData.getString("status");
                    }
                    // message is read before the branch; a reply without it reads as "".
                    String message = actualData.optString("message");
                    if (TextUtils.equals(statusHere, "0")) {
                        // surplus_money must be present when the inner status is "0"; it goes into
                        // the hint as it arrives, without formatting.
                        String surplus = actualData.getString("surplus_money");
                        activity.amountEdit.setHint(String.format(activity.getString(R.string.buy_max_hint), surplus));
                    } else if (TextUtils.equals(statusHere, "1")) {
                        activity.amountEdit.setHint(String.format(activity.getString(R.string.buy_max_hint), activity.tenderMax));
                    } else if (TextUtils.equals(statusHere, "524")) {
                        ToastUtil.showToast(activity, message,
                                Toast.LENGTH_LONG);
                    }
                } else {
                    // Showing this dialog after the activity window is gone can throw
                    // WindowManager.BadTokenException, which is caught and ignored below.
                    DialogUtils.buildConfirmDialog(activity, activity.getString(R.string.timeout), "确定", "", new SurplusDialogListener(this)).show();

                }
            } catch (JSONException e) {
                ToastUtil.showToast(activity, activity.getString(R.string.data_exception), Toast.LENGTH_LONG);
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }
}
