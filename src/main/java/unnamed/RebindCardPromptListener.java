/*
 * Keeps the Activity it was given, because DepositHelper.bindBankCard needs it when cancel is
 * pressed; OK's handler is empty.
 */
package unnamed;

import android.app.Activity;

/**
 * OK does nothing. Cancel starts bank card binding through DepositHelper.
 */
final class RebindCardPromptListener implements com.belnodex.wangcai.common.widgets.ConfirmDialogListener {
    final Activity activity;

    RebindCardPromptListener(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onOKClick() {
    }

    @Override
    public final void onCancelClick() {
        DepositHelper.bindBankCard(this.activity);
    }
}
