/*
 * Keeps an amount field to at most two decimals and a single leading zero by rewriting the bound
 * EditText from inside onTextChanged, the only callback with a body.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class AmountInputWatcher implements TextWatcher {
    private EditText editText;

    public AmountInputWatcher(EditText edittext) {
        this.editText = edittext;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // Cuts digits past the second decimal, e.g. "12.345": 6 - 1 - 2 = 3 > 2, so the text
        // becomes "12.34" and the cursor goes to its end. setText runs this watcher again on the
        // shorter text.
        if (text.toString().contains(".") && text.length() - 1 - text.toString().indexOf(".") > 2) {
            text = text.toString().subSequence(0, text.toString().indexOf(".") + 3);
            this.editText.setText(text);
            this.editText.setSelection(text.length());
        }
        // A lone dot becomes "0." with the cursor after the dot. The third rule then reads the new
        // text and skips it.
        if (text.toString().trim().substring(0).equals(".")) {
            text = new StringBuilder(String.valueOf("0")).append(text).toString();
            this.editText.setText(text);
            this.editText.setSelection(2);
        }
        // A leading zero not followed by a dot collapses the field to "0", e.g. "05" becomes "0";
        // "0.5" passes.
        if (text.toString().startsWith("0") && text.toString().trim().length() > 1 && !text.toString().substring(1, 2).equals(".")) {
            this.editText.setText(text.subSequence(0, 1));
            this.editText.setSelection(1);
        }
    }
}
