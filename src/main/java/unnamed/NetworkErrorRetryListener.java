/*
 * Keeps the ProductClickListener that raised the prompt only to reach its adapter's context. On OK
 * it starts an Intent for Settings.ACTION_WIRELESS_SETTINGS from that context.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

/**
 * "No network" prompt on a borrow row's buy or detail button: OK opens the system network
 * settings, cancel does nothing.
 */
final class NetworkErrorRetryListener implements ConfirmDialogListener {
    /**
     * Read only for parentClick.adapter.context.
     */
    final ProductClickListener parentClick;

    NetworkErrorRetryListener(ProductClickListener parentClick) {
        this.parentClick = parentClick;
    }

    @Override
    public final void onOKClick() {
        parentClick.adapter.context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    @Override
    public final void onCancelClick() {
    }
}
