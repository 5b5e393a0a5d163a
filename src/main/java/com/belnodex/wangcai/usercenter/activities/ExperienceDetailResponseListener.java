/*
 * Handles the experience-detail JSON reply for ExperienceMoneyActivity and fills either the in-use
 * views or the settled views, depending on the status string the activity already holds. On status
 * "0" the "data" string goes through parseExperience, and the fields of the resulting
 * ExperienceInfo are formatted into the activity's text views. Any other status shows the server
 * message as a toast. The listener only writes into fields the activity owns, so the activity must
 * have set experienceStatus and bound its views before the reply arrives.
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

final class ExperienceDetailResponseListener implements ImageLoaderManager.JsonCallback {
    final ExperienceMoneyActivity activity;

    ExperienceDetailResponseListener(ExperienceMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject jsonObject) {
        try {
            String status = jsonObject.getString("status");
            if (TextUtils.equals(status, "0")) {// 正常返回结果
                ExperienceInfo experience = ExperienceMoneyActivity.parseExperience(jsonObject.getString("data"));
                if (experience != null) {
                    // The branch comes from the activity's experienceStatus, not from the reply.
                    // Under any status other than "status_have_use" or "status_have_finish" the
                    // data is parsed but no view changes.
                    if (TextUtils.equals(this.activity.experienceStatus, "status_have_use")) {// 使用中状态
                        // Amounts arrive as strings. Double.valueOf converts each one before the
                        // shared number format is applied, so a value such as "1000" is shown
                        // formatted rather than raw.
                        this.activity.dayIncomeView.setText(AppUtils.getNumberFormat().format(Double.valueOf(experience.dayIncome)));
                        this.activity.accountView.setText(AppUtils.getNumberFormat().format(Double.valueOf(experience.principal)));
                        this.activity.wellGetView.setText(AppUtils.getNumberFormat().format(Double.valueOf(experience.profit)));
                        this.activity.beginTimeView.setText("起息时间  " + experience.beginTime);
                        this.activity.finishTimeView.setText("到期时间  " + experience.finishTime);
                        this.activity.yearPerView.setText("年化收益率  " + experience.apr + "%");
                        this.activity.longView.setText("投资期限  " + experience.termDays + "天");
                    } else if (TextUtils.equals(this.activity.experienceStatus, "status_have_finish")) {
                        this.activity.finishedAccountView.setText(AppUtils.getNumberFormat().format(Double.valueOf(experience.principal)));
                        this.activity.finishedWellGetView.setText(AppUtils.getNumberFormat().format(Double.valueOf(experience.finishedProfit)));
                    }
                }
            } else {
                String message = jsonObject.getString("message");
                ToastUtil.showToast(this.activity, message, Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            // A missing "status", "data" or "message" key ends up here with a generic data-error
            // toast. The next catch ignores BadTokenException, which Android raises when a window
            // is added for an activity whose token is no longer valid.
            e.printStackTrace();
            ToastUtil.showToast(this.activity, this.activity.getString(R.string.data_exception), Toast.LENGTH_LONG);
        } catch (WindowManager.BadTokenException e) {
        }
    }
}
