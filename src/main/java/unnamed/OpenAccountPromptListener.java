/*
 * Keeps the Activity it was given, because DepositHelper.registerDeposit needs it when cancel is
 * pressed; OK's handler is empty.
 */
package unnamed;

import android.app.Activity;

/**
 * OK does nothing. Cancel starts deposit registration through DepositHelper.
 */
final class OpenAccountPromptListener implements com.belnodex.wangcai.common.widgets.ConfirmDialogListener {
    final Activity activity;

    OpenAccountPromptListener(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onOKClick() {
    }

    @Override
    public final void onCancelClick() {
        DepositHelper.registerDeposit(this.activity);
    }
}
