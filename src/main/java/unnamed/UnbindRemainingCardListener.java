/*
 * Holds the activity given at construction and passes it to DepositHelper.fetchBankInfo on Cancel;
 * the OK callback has an empty body.
 */
package unnamed;

import android.app.Activity;

/**
 * OK does nothing. Only Cancel acts, by fetching the bank info through DepositHelper.
 */
final class UnbindRemainingCardListener implements com.belnodex.wangcai.common.widgets.ConfirmDialogListener {
    final Activity activity;

    UnbindRemainingCardListener(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onOKClick() {
    }

    @Override
    public final void onCancelClick() {
        DepositHelper.fetchBankInfo(this.activity);
    }
}
