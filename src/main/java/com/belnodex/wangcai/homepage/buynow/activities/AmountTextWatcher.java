/*
 * Keeps the purchase screen of RechargeActivity in step with the amount field. On every edit it
 * clears any applied red bonus and stores the trimmed text in the activity's inputAmount. It
 * rewrites the field when the text breaks the input rules. Once the rules pass, it shows the
 * expected earnings (amount × expectedRate) and the sum to pay. It writes straight into the
 * activity's package fields and views, so those views must be found before the first edit arrives.
 */
package com.belnodex.wangcai.homepage.buynow.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppUtils;

final class AmountTextWatcher implements TextWatcher {
    final RechargeActivity activity;

    AmountTextWatcher(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // 每次修改内容之后，重置红包状态
        activity.redbonusApplied = false;
        activity.redbonusUseView.setSelected(activity.redbonusApplied);
        // Clearing the amount also drops the chosen bonus value, so a bonus must be picked again
        // after any edit.
        activity.redbonusAmount = null;

        // 记录充值金额
        activity.inputAmount = s.toString().trim();
        if (!TextUtils.isEmpty(activity.inputAmount)) {
            activity.redbonusCountView.setText(activity.redbonusCount + "个");
            activity.redbonusCountView.setTextColor(activity.getResources().getColor(R.color.color_red));
            activity.redbonusValueView.setText("红包");
            activity.redbonusValueView.setTextColor(activity.getResources().getColor(R.color.color_text_c3));
        } else {
            activity.redbonusCountView.setText(activity.redbonusCount + "个");
            activity.redbonusCountView.setTextColor(activity.getResources().getColor(R.color.color_red));
            activity.redbonusValueView.setText("红包");
            activity.redbonusValueView.setTextColor(activity.getResources().getColor(R.color.color_text_c3));
            // Only an empty field also resets the picker button to its unselected label.
            activity.redbonusButton.setBackgroundResource(R.drawable.shape_redbonus_select);
            activity.redbonusButton.setText("未选择");
        }
        // 限制输入两位小数,很严谨
        if (s.toString().contains(".")) {
            // This counts the digits after the point: for "12.345", length 6 minus 1 minus index 2
            // gives 3, so the text is cut to "12.34". Calling setText makes the EditText fire this
            // watcher again on the shorter text.
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                activity.amountEdit.setText(s);
                activity.amountEdit.setSelection(s.length());
            }
        }
        // if the first charactor is ".", auto set it to "0."
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            activity.amountEdit.setText(s);
            activity.amountEdit.setSelection(2);
        }
        // 控制金额首位为零
        // if the first chargactor is "0" and the second is not ".", auto set
        // it to "0"
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1
                && !s.toString().substring(1, 2).equals(".")) {
            // For "05" the field is cut back to "0", so a leading zero can only be followed by a
            // decimal point.
            activity.amountEdit.setText(s.subSequence(0, 1));
            activity.amountEdit.setSelection(1);
        } else {
            // 输入不为空时，记录下来
            if (!TextUtils.isEmpty(activity.inputAmount)) {

                float input = Float.valueOf(activity.inputAmount); // 输入金额
                // The input must parse as a float; "0." parses. With input 1000 and expectedRate
                // 0.06 the expected return shows 60.
                float earnings = input * activity.expectedRate; // 预期收益

                activity.expectedReturnView.setText(AppUtils.formatAmount(earnings));
                if (activity.redbonusAmount != null) {
                    activity.actualPaymentView.setText(
                            String.format(activity.getString(R.string.buy_need_pay),
                                    AppUtils.formatAmount((input) -
                                            Float.valueOf(activity.redbonusAmount))));
                } else {
                    activity.actualPaymentView.setText(
                            String.format(activity.getString(R.string.buy_need_pay),
                                    AppUtils.formatAmount(input)));
                }
            } else {
                activity.expectedReturnView.setText("");
                activity.actualPaymentView.setText("");
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Do nothing
    }
}
