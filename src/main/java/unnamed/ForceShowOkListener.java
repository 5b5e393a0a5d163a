package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Forwards a click on the force-message dialog's button to the builder's listener as
 * BUTTON_POSITIVE, passing the dialog.
 */
final class ForceShowOkListener implements android.view.View.OnClickListener {
    /**
     * The listener is read from the builder on each click, so it must still be non-null then.
     */
    final ForceShowMsgDialog.Builder builder;
    final ForceShowMsgDialog dialog;

    ForceShowOkListener(ForceShowMsgDialog.Builder builder, ForceShowMsgDialog dialog) {
        super();
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Closing the dialog is left to the listener.
        this.builder.clickListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
