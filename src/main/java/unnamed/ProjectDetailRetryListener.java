/*
 * Keeps the ProjectDetailClickListener that raised the prompt only to reach its adapter's context.
 * On OK it starts an Intent for Settings.ACTION_WIRELESS_SETTINGS from that context.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

/**
 * "No network" prompt on a tap on a borrow row: OK opens the system network settings, cancel does
 * nothing.
 */
final class ProjectDetailRetryListener implements ConfirmDialogListener {
    final ProjectDetailClickListener parentClick;

    ProjectDetailRetryListener(ProjectDetailClickListener parentClick) {
        this.parentClick = parentClick;
    }

    @Override
    public final void onOKClick() {
        // Starts the screen from the adapter's context rather than from the dialog.
        parentClick.adapter.context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    @Override
    public final void onCancelClick() {
    }
}
