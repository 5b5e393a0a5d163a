/*
 * Dialog button listener that only dismisses the dialog it is attached to; the stored owner is not
 * read here.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final RecordClickListener owner;

    DismissDialogListener(RecordClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
