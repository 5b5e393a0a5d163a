package unnamed;

import android.app.Activity;

/**
 * Confirm-dialog listener whose OK click starts activation through DepositHelper.activateAccount
 * for the stored activity; cancel does nothing.
 */
final class ConfirmActionListener implements com.belnodex.wangcai.common.widgets.ConfirmDialogListener {
    final Activity activity;

    ConfirmActionListener(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onOKClick() {
        DepositHelper.activateAccount(this.activity);
    }

    @Override
    public final void onCancelClick() {
    }
}
