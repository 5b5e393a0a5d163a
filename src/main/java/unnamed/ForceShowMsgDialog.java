package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnodex.wangcai.R;

import java.util.List;

/**
 * Builds a dialog that shows a forced message from a list of ForceMessage objects, using the same
 * style as ChangeBankPhoneDialog. The Builder holds the list and one DialogInterface listener.
 * create() inflates the layout, fills the title, body and sign views from the list, and wires the
 * button to ForceShowOkListener, which forwards the click along with the dialog.
 */
public final class ForceShowMsgDialog extends Dialog {
    public ForceShowMsgDialog(Context context) {
        super(context, R.style.ChangeBankPhoneDialog);
    }

    public static final class Builder {
        private TextView titleView;
        private Button confirmButton;
        private TextView msgView;
        private TextView signView;
        private List<ForceMessage> messages;
        private Context context;
        DialogInterface.OnClickListener clickListener;

        public Builder(Context context) {
            super();
            this.context = context;
        }

        public final Builder setMessages(List<ForceMessage> messages) {
            this.messages = messages;
            return this;
        }

        public final Builder setOnClickListener(DialogInterface.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public final ForceShowMsgDialog create() {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
            ForceShowMsgDialog dialog = new ForceShowMsgDialog(this.context);

            View layout = inflater.inflate(R.layout.activity_force_show_msg, null);
            // With a null or empty list, the views are neither looked up nor filled and the button
            // gets no listener. The layout then shows its defaults, and the button does nothing.
            if (this.messages != null && this.messages.size() > 0) {
                this.titleView = (TextView) layout.findViewById(R.id.tv_title);
                this.msgView = (TextView) layout.findViewById(R.id.tv_msg);
                this.signView = (TextView) layout.findViewById(R.id.tv_sign);
                this.confirmButton = (Button) layout.findViewById(R.id.btn);
                // The listener must be set before create(); otherwise the button gets no click
                // handler.
                if (this.clickListener != null) {
                    this.confirmButton.setOnClickListener(new ForceShowOkListener(this, dialog));
                }

                // Only the first message is shown. Its title, content and sign go to the title,
                // body and sign views.
                ForceMessage model = this.messages.get(0);
                this.titleView.setText(model.title);
                this.msgView.setText(model.content);
                this.signView.setText(model.sign);
            }

            dialog.setContentView(layout);
            // Touches outside do not close the dialog; this call does not block the back key.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
