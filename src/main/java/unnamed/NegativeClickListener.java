package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Forwards a tap on the change-phone dialog's negative button to the builder's negativeListener as
 * BUTTON_NEGATIVE, passing the dialog.
 */
final class NegativeClickListener implements android.view.View.OnClickListener {
    /**
     * The listener is read from the builder at click time, so it must not be cleared after
     * create().
     */
    final ChangeBankPhoneDialog.Builder builder;
    final ChangeBankPhoneDialog dialog;

    NegativeClickListener(ChangeBankPhoneDialog.Builder builder, ChangeBankPhoneDialog dialog) {
        super();
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // The dialog is not dismissed here, so the listener has to close it.
        this.builder.negativeListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
