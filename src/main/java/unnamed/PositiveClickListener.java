package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.belnodex.wangcai.common.utils.AppUtils;

/**
 * Forwards a tap on the change-phone dialog's positive button to the builder's positiveListener as
 * BUTTON_POSITIVE, passing the dialog.
 */
final class PositiveClickListener implements android.view.View.OnClickListener {
    /**
     * positiveListener is read on each tap, so it must still be non-null whenever a tap gets
     * through.
     */
    final ChangeBankPhoneDialog.Builder builder;
    final ChangeBankPhoneDialog dialog;

    PositiveClickListener(ChangeBankPhoneDialog.Builder builder, ChangeBankPhoneDialog dialog) {
        super();
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Taps flagged by AppUtils.isRepeatedClick are dropped, and the dialog stays open unless
        // the listener closes it.
        if (!AppUtils.isRepeatedClick()) {
            this.builder.positiveListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
