/*
 * Rewrites the retained-balance field as it is typed. It trims the value to two decimals, turns a
 * lone "." into "0.", and drops digits typed after a leading zero. Each fix calls setText, which
 * runs this watcher again on the new text.
 */
package com.belnodex.wangcai.usercenter.autofinance.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 保留金额输入过滤，最多保留2位小数
 */
final class DecimalInputWatcher implements TextWatcher {
    final AutoFinanceActivity activity;

    DecimalInputWatcher(AutoFinanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(".")) {
            // For example, "12.345" has 3 digits after the dot at index 2, so it becomes "12.34"
            // and the cursor moves to the end.
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                activity.retainInput.setText(s);
                activity.retainInput.setSelection(s.length());
            }
        }
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            activity.retainInput.setText(s);
            activity.retainInput.setSelection(2);
        }

        // For example, "05" becomes "0", while "0.5" is left as it is because its second character
        // is a dot.
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                activity.retainInput.setText(s.subSequence(0, 1));
                activity.retainInput.setSelection(1);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
