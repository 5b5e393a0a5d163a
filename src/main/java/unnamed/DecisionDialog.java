package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.belnodex.wangcai.R;

/**
 * Shows a two-button confirmation dialog with a message and optional button labels, and reports
 * the choice to a DecisionCallback. The texts are stored in the constructor and applied in
 * onCreate once the layout's views exist. A null or empty text leaves the layout's own text in
 * place.
 */
public final class DecisionDialog extends Dialog implements android.view.View.OnClickListener {
    private Context context;
    private Button cancelButton;
    private Button okButton;
    private TextView contentTextView;
    private String content;
    private String cancelText;
    private String okText;
    /**
     * Called on every button click without a null check, so it must be supplied.
     */
    private DecisionCallback callback;

    public DecisionDialog(Context context, String content, String cancelText,
                          String okText, DecisionCallback decisionCallback) {
        super(context, R.style.CustomDialogStyle);
        this.context = context;
        this.content = content;
        this.cancelText = cancelText;
        this.okText = okText;
        this.callback = decisionCallback;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_make_decision);
        this.cancelButton = (Button) findViewById(R.id.btn_cancel);
        this.cancelButton.setOnClickListener(this);
        this.okButton = (Button) findViewById(R.id.btn_ok);
        this.okButton.setOnClickListener(this);
        this.contentTextView = (TextView) findViewById(R.id.tv_dialog_content);
        if (!TextUtils.isEmpty(this.content)) {
            this.contentTextView.setText(this.content);
        }
        if (!TextUtils.isEmpty(this.cancelText)) {
            this.cancelButton.setText(this.cancelText);
        }
        if (!TextUtils.isEmpty(this.okText)) {
            this.okButton.setText(this.okText);
        }
    }

    @Override
    public final void onClick(View view) {
        // Each click goes to NBSEventTrace first and is then routed by view id; other ids do
        // nothing.
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.btn_cancel:
                this.dismiss();
                this.callback.onCancel();
                break;
            case R.id.btn_ok:
                // The dialog is dismissed before the callback, so the callback runs after it has
                // closed.
                this.dismiss();
                this.callback.onConfirm();
                break;
            default:
                break;
        }
    }
}
