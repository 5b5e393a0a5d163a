/*
 * Handles the experience-status JSON reply for ExperienceMoneyActivity. On status "0" it parses
 * "data" with parseExperience. When the activity's experienceStatus is "status_have_got", it
 * stores the result in activity.experience and fills the product card; for "status_have_overdue"
 * it fills only the expired amount and the validity views. Status "1" shows the server message,
 * and status "2" asks the activity to change screens through sendHandlerMessage.
 */
package com.belnodex.wangcai.usercenter.activities;

import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ExperienceInfo;

final class ExperienceStatusResponseListener implements ImageLoaderManager.JsonCallback {
    final ExperienceMoneyActivity activity;

    ExperienceStatusResponseListener(ExperienceMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject jsonObject) {
        try {
            String status = jsonObject.getString("status");
            if (TextUtils.equals(status, "0")) {// 正常返回结果
                ExperienceInfo experience = ExperienceMoneyActivity.parseExperience(jsonObject.getString("data"));
                if (experience != null) {
                    if (TextUtils.equals(this.activity.experienceStatus, "status_have_got")) {// 已领取状态
                        // Keeping the parsed object on the activity lets later callbacks read it,
                        // such as the investment confirmation that formats its tryMoneyCount.
                        this.activity.experience = experience;
                        this.activity.nameView.setText(experience.productName);
                        this.activity.validTimeView.setText("有效期：" + experience.validFrom + "至" + experience.validTo);
                        this.activity.aprView.setText(experience.apr);
                        // Unlike the overdue branch, apr and tryMoneyCount are set as the raw
                        // strings from the reply, with no number formatting.
                        this.activity.tryMoneyCountView.setText(experience.tryMoneyCount);
                        this.activity.haveGetLongView.setText("期限" + experience.termDays + "天");
                        this.activity.buyTimeView.setText("已有" + experience.participantCount + "人参与体验");
                    } else if (TextUtils.equals(this.activity.experienceStatus, "status_have_overdue")) {
                        this.activity.overdueAccountView.setText(AppUtils.getNumberFormat().format(Double.valueOf(experience.tryMoneyCount)));
                        this.activity.overdueValidTimeView.setText("有效期：" + experience.validFrom + "至" + experience.validTo);
                    }
                }
            } else if (TextUtils.equals(status, "1")) {// 错误信息且需要错误提示
                String message = jsonObject.getString("message");
                ToastUtil.showToast(this.activity, message, Toast.LENGTH_LONG);
            } else if (TextUtils.equals(status, "2")) {
                // Status "2" carries no message here; the screen change goes through the
                // activity's handler instead of being made directly.
                ExperienceMoneyActivity.sendHandlerMessage(this.activity);
            }
        } catch (JSONException e) {
            // A missing key leads to the generic data-error toast. A BadTokenException from
            // showing a toast after the window is gone is caught below and ignored.
            e.printStackTrace();
            ToastUtil.showToast(this.activity, this.activity.getString(R.string.data_exception), Toast.LENGTH_LONG);
        } catch (WindowManager.BadTokenException e) {
        }
    }
}
