/*
 * Listens to InputMoneyActivity's amount field, and only afterTextChanged acts. On every edit it
 * recomputes willGetText from the whole trimmed text, so the shown return always matches the
 * current input.
 */
package com.belnodex.wangcai;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.belnodex.wangcai.common.utils.AppUtils;

/**
 * Shows the expected return of the amount being typed: amount × the borrow's rate over its
 * period, e.g. 1000 at 0.06 gives 60.00. An empty field, or a lone ".", shows 0.00.
 */
final class InputAmountWatcher implements TextWatcher {
    final InputMoneyActivity activity;

    InputAmountWatcher(InputMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String amount = s.toString().trim();
        // A lone "." is treated like an empty field, since it cannot be read as a number.
        if (TextUtils.isEmpty(amount) || TextUtils.equals(amount, ".")) {
            activity.willGetText.setText("0.00");
        } else {
            // The float product is turned into a string and handed to AppUtils.formatTwoDecimals
            // for the two-decimal display.
            activity.willGetText.setText(AppUtils.formatTwoDecimals(String.valueOf(activity.expectedRate * Float.valueOf(amount))));
        }
    }
}
