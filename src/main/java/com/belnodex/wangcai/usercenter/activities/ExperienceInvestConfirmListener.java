/*
 * Handles the reply to an experience-investment request. On status "0" it reads a url and a param
 * from "data" and shows a confirm dialog, and the dialog's ExperienceBuyDialogListener receives
 * both together with this listener. Status "300" shows any message and then opens LoginActivity,
 * while status "1" only shows the message. The dialog text reads tryMoneyCount from
 * activity.experience, so that field must already hold a parsed experience when the reply comes
 * in.
 */
package com.belnodex.wangcai.usercenter.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.login.activities.LoginActivity;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DepositHelper;

final class ExperienceInvestConfirmListener implements ImageLoaderManager.JsonCallback {
    final ExperienceMoneyActivity activity;

    ExperienceInvestConfirmListener(ExperienceMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject jsonObject) {
        // A reply without "status" is dropped entirely, with no toast.
        if (jsonObject.has("status")) {
            try {
                String status = jsonObject.getString("status");
                if (TextUtils.equals(status, "0")) {
                    if (jsonObject.has("data")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Both start as empty strings, so a "data" object lacking "url" or "param"
                        // still produces a dialog; the url is unescaped even when it is empty.
                        String url = "";
                        String param = "";
                        if (data.has("url"))
                            url = data.getString("url");
                        url = DepositHelper.unescapeQuotes(url);
                        if (data.has("param"))
                            param = data.getString("param");
                        String content = "您本次体验金投资金额为" + '\uffe5' + " " +  NumberFormat.getInstance().format(Double.valueOf(this.activity.experience.tryMoneyCount));
                        DialogUtils.buildConfirmDialog(this.activity, content, "确定",  "", new ExperienceBuyDialogListener(this, url, param)).show();
                    }
                } else if (TextUtils.equals(status, "300")) {
                    if (jsonObject.has("message"))
                        ToastUtil.showToast(this.activity, jsonObject.getString("message"), Toast.LENGTH_LONG);
                    Intent loginIntent = new Intent(this.activity, LoginActivity.class);
                    this.activity.startActivity(loginIntent);
                } else if (TextUtils.equals(status, "1")) {
                    String message;
                    if (jsonObject.has("message")){
                        message = jsonObject.getString("message");
                        ToastUtil.showToast(this.activity, message, Toast.LENGTH_LONG);
                    }
                }
            } catch (JSONException e) {
                // Any JSONException lands here and shows the generic data-error toast; this
                // includes a "data" value that is not an object.
                ToastUtil.showToast(this.activity, this.activity.getString(R.string.data_exception), Toast.LENGTH_LONG);
            }
        }
    }
}
