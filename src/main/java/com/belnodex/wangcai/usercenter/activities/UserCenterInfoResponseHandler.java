/*
 * Applies the user center account summary reply to UserCenterActivity. On status "200" it saves
 * the raw "data" string through AppPrefs.setWealthHistoryInfo and copies each present field into
 * the activity's accountInfo. It also toggles the trial-fund tip from award_status and refreshes
 * the total, balance and gains views. On status "300" it shows the server message, marks the user
 * offline, closes all activities and opens LoginActivity with need_go_home set. Any other status
 * changes nothing, and a JSON read error shows the generic HTTP error toast.
 */
package com.belnodex.wangcai.usercenter.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.login.activities.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class UserCenterInfoResponseHandler implements ImageLoaderManager.JsonCallback {

    final UserCenterActivity activity;

    UserCenterInfoResponseHandler(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            String responseStatus = response.getString("status");
            if (TextUtils.equals(responseStatus, "200")) {
                // The "data" value is itself a JSON string, so it is parsed into its own object
                // here. The same string is saved to prefs right after, before any field is read,
                // so it is kept even if a later field read throws.
                JSONObject data = NBSJSONObjectInstrumentation.init(response.getString("data"));
                AppPrefs.setWealthHistoryInfo(this.activity, response.getString("data"));
                // Each field is copied only when its key exists, so a reply that leaves a key out
                // keeps the value from the previous reply. getDouble and getInt throw
                // JSONException for text that is not a number; fields copied before that point
                // stay updated, but the three views below are not refreshed.
                if (data.has("total")) {
                    this.activity.accountInfo.total = data.getDouble("total");
                }
                if (data.has("income")) {
                    this.activity.accountInfo.income = data.getDouble("income");
                }
                if (data.has("balance")) {
                    this.activity.accountInfo.balance = data.getDouble("balance");
                }
                if (data.has("frost")) {
                    this.activity.accountInfo.frost = data.getDouble("frost");
                }
                if (data.has("await")) {
                    this.activity.accountInfo.await = data.getDouble("await");
                }
                if (data.has("gains")) {
                    this.activity.accountInfo.gains = data.getDouble("gains");
                }
                if (data.has("isBilateralUser")) {
                    this.activity.accountInfo.isBilateralUser = data.getInt("isBilateralUser");
                }
                if (data.has("isCheckHistory")) {
                    this.activity.accountInfo.isCheckHistory = data.getInt("isCheckHistory");
                }
                if (data.has("wc_total")) {
                    this.activity.accountInfo.wcTotal = data.getDouble("wc_total");
                }
                if (data.has("wc_await")) {
                    this.activity.accountInfo.wcAwait = data.getDouble("wc_await");
                }
                if (data.has("qb_total")) {
                    this.activity.accountInfo.qbTotal = data.getDouble("qb_total");
                }
                if (data.has("wc_frost")) {
                    this.activity.accountInfo.wcFrost = data.getDouble("wc_frost");
                }
                if (data.has("wc_balance")) {
                    this.activity.accountInfo.wcBalance = data.getDouble("wc_balance");
                }
                if (data.has("qb_frost")) {
                    this.activity.accountInfo.qbFrost = data.getDouble("qb_frost");
                }
                if (data.has("wc_balance")) {
                    this.activity.accountInfo.wcBalance = data.getDouble("wc_balance");
                }
                if (data.has("qb_await")) {
                    this.activity.accountInfo.qbAwait = data.getDouble("qb_await");
                }
                if (data.has("qb_balance")) {
                    this.activity.accountInfo.qbBalance = data.getDouble("qb_balance");

                }
                // end_time is kept as text, unlike the numeric fields around it.
                if (data.has("end_time")) {
                    this.activity.accountInfo.endTime = data.getString("end_time");
                }
                if (data.has("old_await")) {
                    this.activity.accountInfo.oldAwait = data.getDouble("old_await");
                }
                if (data.has("old_total")) {
                    this.activity.accountInfo.oldTotal = data.getDouble("old_total");
                }
                if (data.has("old_balance")) {
                    this.activity.accountInfo.oldBalance = data.getDouble("old_balance");
                }
                if (data.has("old_frost")) {
                    this.activity.accountInfo.oldFrost = data.getDouble("old_frost");
                }
                if (data.has("award_status")) {
                    String awardStatus = data.getString("award_status");
                    // The literal text "null" and an empty string both map to -1. Any other value
                    // is parsed as a number, so "2" becomes 2.
                    if (TextUtils.equals(awardStatus, "null") || TextUtils.isEmpty(awardStatus)) {
                        this.activity.accountInfo.awardStatus = -1;
                    } else {
                        //awardStatus为2的时候显示体验金提示语言
                        this.activity.accountInfo.awardStatus = Integer.valueOf(awardStatus);
                    }

                    //体验金提示
                    if (this.activity.accountInfo.awardStatus == 2) {
                        // The tip is shown only for awardStatus 2 and is hidden for every other
                        // value, including -1. When award_status is absent, the view keeps its
                        // earlier visibility.
                        this.activity.tryMoneyStatusView.setVisibility(View.VISIBLE);
                    } else {
                        this.activity.tryMoneyStatusView.setVisibility(View.GONE);
                    }
                }

                //更新界面
                this.activity.wealthValueView.setText(AppUtils.formatAmount(this.activity.accountInfo.total));
                this.activity.balanceValueView.setText(AppUtils.formatAmount(this.activity.accountInfo.balance));
                // The income view shows accountInfo.gains, not accountInfo.income. The income,
                // frost and await fields, along with the wc, qb and old fields, are only stored
                // here.
                this.activity.incomeView.setText(AppUtils.formatAmount(this.activity.accountInfo.gains));
            } else if (TextUtils.equals(responseStatus, "300")) {
                ToastUtil.showToast(this.activity, response.getString("message"), Toast.LENGTH_LONG);
                // Offline state is set on the application context. All activities are then closed
                // before LoginActivity is started and this activity finishes.
                AppPrefs.setOnline(this.activity.getApplication(), false);
                MainApplication.finishAllActivities();
                Intent i = new Intent(this.activity, LoginActivity.class);
                i.putExtra("need_go_home", true);
                this.activity.startActivity(i);
                this.activity.finish();
            }

        } catch (JSONException e) {
            ToastUtil.showToast(this.activity, this.activity.getString(R.string.http_exception), Toast.LENGTH_LONG);
        }
    }
}
