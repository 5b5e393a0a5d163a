/*
 * Handles the JSON reply that reports whether automatic investing is on and with which settings,
 * and writes the result into the activity's fields and views. The top-level "status" picks one of
 * three paths. "0" parses "data" into the rate range, term range, amount and retained balance and
 * shows them. "2" marks the feature off and clears the card requirement. "-100" logs the user out
 * and closes the screen. The pending fields set here are read again by CloseAutoFinanceCallback to
 * restore the inputs.
 */
package com.belnodex.wangcai.usercenter.autofinance.activities;

import android.text.TextUtils;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class AutoFinanceStatusCallback implements ImageLoaderManager.JsonCallback {

    final AutoFinanceActivity activity;

    AutoFinanceStatusCallback(AutoFinanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            // getString throws JSONException when "status" is absent, so only the error toast
            // appears. A status outside "0", "2" and "-100" matches no branch and leaves the
            // screen unchanged.
            if (TextUtils.equals(response.getString("status"), "0")) {
                activity.needBindCard = true;
                activity.dataLoaded = true;
                // setAutoTenderDialogFlag runs before the data is parsed, so it still runs when parsing later
                // fails.
                activity.setAutoTenderDialogFlag();
                // "data" is read as a string and parsed as a second JSON document. If that text is
                // not valid JSON, the catch shows the error toast after needBindCard and
                // dataLoaded are already true.
                JSONObject responseData = NBSJSONObjectInstrumentation.init(response.getString("data"));
                // Without an inner "status", no field or input changes. Each key below is
                // optional, and a missing one keeps the activity's earlier value, which then flows
                // into the pending strings.
                if (responseData.has("status")) {
                    if (responseData.has("apr_first")) {
                        activity.aprMin = responseData.getString("apr_first");
                    }
                    if (responseData.has("apr_last")) {
                        activity.aprMax = responseData.getString("apr_last");
                    }
                    if (responseData.has("timelimit_month_first")) {
                        activity.timelimitFirst = responseData.getString("timelimit_month_first");
                    }
                    if (responseData.has("timelimit_month_last")) {
                        activity.timelimitLast = responseData.getString("timelimit_month_last");
                    }
                    if (responseData.has("tender_account")) {
                        activity.amountValue = responseData.getString("tender_account");
                    }
                    if (responseData.has("min_account")) {
                        activity.retainValue = responseData.getString("min_account");
                    }

                    // pendingApr holds the rate range, for example "8% ~ 12%" from apr_first 8
                    // and apr_last 12, and pendingTimelimit the month range.
                    activity.pendingApr = activity.aprMin + "% ~ " + activity.aprMax + "%";
                    // The unit string is appended to each bound, so "3" and "12" become "3" + unit
                    // + " ~ 12" + unit.
                    activity.pendingTimelimit =
                            activity.timelimitFirst + activity.getString(R.string.auto_timelimit_unit)
                                    + " ~ " + activity.timelimitLast + activity
                                    .getString(R.string.auto_timelimit_unit);
                    activity.pendingAmount = activity.amountValue;
                    activity.pendingRetain = activity.retainValue;
                    activity.aprInput.setText(activity.pendingApr);
                    activity.timelimitInput.setText(activity.pendingTimelimit);
                    activity.amountInput.setText(activity.pendingAmount);
                    activity.retainInput.setText(activity.pendingRetain);

                    // Both known states lock the inputs with setEditable(false), and only "1"
                    // shows them. Any other inner status leaves autoFinanceOn and the switch as
                    // they were, although the inputs have already been filled.
                    if (TextUtils.equals(responseData.getString("status"), "1")) {//已开
                        activity.autoFinanceOn = true;
                        activity.switchView.setSelected(true);
                        activity.setEditable(false);
                        activity.setEditorsVisible(true);
                    } else if (TextUtils.equals(responseData.getString("status"), "0")) {//未开
                        activity.autoFinanceOn = false;
                        activity.switchView.setSelected(false);
                        activity.setEditable(false);
                        activity.setEditorsVisible(false);
                    }
                }
            } else if (TextUtils.equals(response.getString("status"), "2")) {
                activity.needBindCard = false;
                activity.dataLoaded = true;
                activity.setAutoTenderDialogFlag();
                activity.autoFinanceOn = false;
                activity.switchView.setSelected(false);
                activity.setEditorsVisible(false);
            } else if (TextUtils.equals(response.getString("status"), "-100")) {
                // If "message" is missing, getString throws before logout, so only the error toast
                // appears and the screen stays open.
                ToastUtil
                        .showToast(activity, response.getString("message"), Toast.LENGTH_LONG);
                AppUtils.logout(MainApplication.getInstance(), activity);
                activity.finish();
            }
        } catch (JSONException e) {
            ToastUtil.showToast(activity, activity.getString(R.string.http_exception),
                    Toast.LENGTH_LONG);
        }
    }
}
