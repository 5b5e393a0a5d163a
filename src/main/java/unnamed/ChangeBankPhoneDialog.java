/*
 * Builds a dialog with a phone-number field and two buttons in the ChangeBankPhoneDialog style. A
 * Builder collects positive and negative DialogInterface listeners. create() then inflates the
 * layout, exposes the EditText through a public field, and gives each button whose listener was
 * set a View listener that forwards the click. Touching outside the dialog does not close it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belnodex.wangcai.R;

public final class ChangeBankPhoneDialog extends Dialog {
    public ChangeBankPhoneDialog(Context context) {
        super(context, R.style.ChangeBankPhoneDialog);
    }

    public static final class Builder {
        private Context context;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        /**
         * Null until create() runs; callers read the entered phone from it afterwards. Each
         * create() call replaces it with the new dialog's field.
         */
        public EditText phoneEditText;
        Button positiveButton;
        Button negativeButton;

        public Builder(Context context) {
            super();
            this.phoneEditText = null;
            this.positiveButton = null;
            this.negativeButton = null;
            this.context = context;
        }

        public final Builder setNegativeButtonListener(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public final Builder setPositiveButtonListener(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public final ChangeBankPhoneDialog create() {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
            ChangeBankPhoneDialog dialog = new ChangeBankPhoneDialog(this.context);

            View layout = inflater.inflate(R.layout.fynn_prompt_dialog_change_bank_phone, null);
            this.phoneEditText = (EditText) layout.findViewById(R.id.et_phone);
            this.negativeButton = (Button) layout.findViewById(R.id.btn1);
            this.positiveButton = (Button) layout.findViewById(R.id.btn2);
            // A button whose listener was not set before create() gets no click handler. The
            // wrappers read the builder's listener at click time, so a listener replaced after
            // create() takes effect.
            if (this.negativeListener != null) {
                this.negativeButton.setOnClickListener(new NegativeClickListener(this, dialog));
            }

            if (this.positiveListener != null) {
                this.positiveButton.setOnClickListener(new PositiveClickListener(this, dialog));
            }

            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
