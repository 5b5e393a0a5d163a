/*
 * Shows a title and an amount that live in static fields, copied into the views in onStart. The
 * last setTitleAndContent call before show therefore applies to every instance. onStart shows the
 * password field only if a PasswordListener is set. onClick sends the trimmed password to that
 * listener, or else calls the OnConfirmListener, and never closes the dialog itself on confirm.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnodex.wangcai.R;

/**
 * Last step before money leaves the account: shows a title and the amount, and either asks for
 * a plain confirm (buying) or for the pay password (withdrawing). The texts are set through the
 * static setters before show(); setListener asks for the password, setOnConfirmListener does not.
 */
public final class PayConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Static, so shared by all instances; setting text for one dialog also sets it for the next
     * one shown.
     */
    private static String title;
    private static String content;

    private final TextView titleView;
    private final TextView contentView;
    private final EditText passwordEdit;
    private OnConfirmListener confirmListener;
    /**
     * If both listeners are set, the password listener takes precedence in onClick.
     */
    private PasswordListener passwordListener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface PasswordListener {
        void onPassword(String password);
    }

    public PayConfirmDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        setContentView(R.layout.dialog_pay_confirm);
        // Outside taps don't close it, so leaving takes the cancel button or the back key.
        setCanceledOnTouchOutside(false);
        titleView = (TextView) findViewById(R.id.tv_pay_title);
        contentView = (TextView) findViewById(R.id.tv_pay_content);
        passwordEdit = (EditText) findViewById(R.id.et_pay_password);
        findViewById(R.id.btn_pay_cancel).setOnClickListener(this);
        findViewById(R.id.btn_pay_confirm).setOnClickListener(this);
    }

    public static void setTitleAndContent(String titleText, String contentText) {
        title = titleText;
        content = contentText;
    }

    /**
     * Same as setTitleAndContent.
     */
    public static void setContent(String titleText, String contentText) {
        setTitleAndContent(titleText, contentText);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    public void setListener(PasswordListener listener) {
        passwordListener = listener;
    }

    /** Empties the password field, for another try after a refused password. */
    public void reset() {
        // Leaves the dialog showing; only the field is cleared.
        passwordEdit.setText("");
    }

    @Override
    protected void onStart() {
        // Read here, so texts set after show() appear only when the dialog starts again.
        super.onStart();
        titleView.setText(title);
        contentView.setText(content);
        // Chosen on every start from whether a password listener is set at that moment.
        passwordEdit.setVisibility(passwordListener != null ? View.VISIBLE : View.GONE);
    }

    /** Cancel closes the dialog. Confirm leaves closing to the listener. */
    @Override
    public void onClick(View v) {
        // Any view other than cancel counts as confirm; only these two buttons are registered.
        if (v.getId() == R.id.btn_pay_cancel) {
            dismiss();
        } else if (passwordListener != null) {
            // Nothing is checked here: an untouched field still calls the listener, and spaces at
            // both ends are dropped.
            passwordListener.onPassword(passwordEdit.getText().toString().trim());
        } else if (confirmListener != null) {
            // Reached only when no password listener is set; with neither listener set, confirm
            // does nothing.
            confirmListener.onConfirm();
        }
    }
}
