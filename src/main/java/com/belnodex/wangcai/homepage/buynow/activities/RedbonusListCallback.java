/*
 * Fills the bonus area of RechargeActivity from the bonus list reply. With one or more bonuses it
 * stores the list and count, shows the count and makes the bonus button open the picker. With none
 * it hides the labels and disables the button. A reply without data changes nothing, and
 * redbonusCount then stays at its default of 0.
 */
package com.belnodex.wangcai.homepage.buynow.activities;

import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class RedbonusListCallback implements ImageLoaderManager.JsonCallback {
    final RechargeActivity activity;

    RedbonusListCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            if (response.has("data")) {
                // data is a JSON array encoded as a string, so it is parsed again.
                activity.redbonusList = NBSJSONArrayInstrumentation.init(response.getString("data"));
                if (activity.redbonusList.length() > 0) {
                    activity.redbonusCount = activity.redbonusList.length();
                    activity.redbonusCountView.setText(activity.redbonusCount + "个");
                    activity.redbonusCountView.setTextColor(activity.getResources().getColor(R.color.color_red));
                    activity.redbonusValueView.setText("红包");
                    activity.redbonusValueView.setTextColor(activity.getResources().getColor(R.color.color_text_c3));
                    activity.redbonusButton.setBackgroundResource(R.drawable.shape_redbonus_select);
                    activity.redbonusButton.setText("未选择");
                    // Setting the activity as listener is what lets the picker case in onClick run
                    // at all.
                    activity.redbonusButton.setOnClickListener(activity);
                } else {
                    activity.redbonusCountView.setVisibility(View.INVISIBLE);
                    activity.redbonusValueView.setVisibility(View.INVISIBLE);
                    activity.redbonusButton.setBackgroundResource(R.drawable.bg_circle_btn_redbonus_grey);
                    activity.redbonusButton.setText("暂无红包");
                    // Removing the listener stops taps from reaching onClick.
                    activity.redbonusButton.setOnClickListener(null); // 禁用点击
                }
            }
        } catch (JSONException e1) {
            // Raised when data is not a valid array string.
            ToastUtil.showToast(activity, activity.getString(R.string.http_exception), Toast.LENGTH_SHORT);
        }
    }
}
