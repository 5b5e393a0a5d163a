/*
 * Runs through DepositHelper's DialogCallback for a buy-now click. It reads a per-user flag from
 * AppPrefs. When the flag is "1", it shows a confirm/cancel prompt whose buttons are handled by
 * AutoTenderDialogListener. For any other value, it goes straight to the recharge screen with the
 * clicked product's terms.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.homepage.buynow.activities.RechargeActivity;

final class BuyNowDialogCallback implements DepositHelper.DialogCallback {

    final ProductClickListener parentClick;

    BuyNowDialogCallback(ProductClickListener productclicklistener) {
        parentClick = productclicklistener;
    }

    @Override
    public final void onDone() {
        // The preference key is the current user name, so the flag is kept per user.
        // TextUtils.equals is null-safe, so a missing value just takes the direct recharge path.
        String autoTenderFlag = AppPrefs.getRawPref(parentClick.adapter.context,
                AppPrefs.getUserName(parentClick.adapter.context));
        if (TextUtils.equals(autoTenderFlag, "1")) {
            DialogUtils
                    .buildConfirmCancelDialog(
                            parentClick.adapter.context,
                            parentClick.adapter.context
                                    .getString(R.string.deposit_auto_tender_dialog), "暂不设置",
                            "立即设置", new AutoTenderDialogListener(this)).showDialog();
        } else {
            // These are the same extras the prompt's OK button sends, so the recharge screen gets
            // the same input whether or not the prompt was shown.
            Intent intent = new Intent(parentClick.adapter.context, RechargeActivity.class);
            intent.putExtra("borrow_apr", parentClick.adapter.items.get(parentClick.position).borrowApr);
            intent.putExtra("borrowNid", parentClick.adapter.items.get(parentClick.position).borrowNid);
            intent.putExtra("borrow_period", parentClick.adapter.items.get(parentClick.position).borrowPeriod);
            intent.putExtra("borrow_account_wait", parentClick.adapter.items.get(parentClick.position).borrowAccountWait);
            // The amount is added only when the string is non-empty. A value like "100" becomes
            // the Float 100.0, while non-numeric text throws NumberFormatException.
            if (!TextUtils.isEmpty(parentClick.adapter.items.get(parentClick.position).tenderAccountMin)) {
                Float f = Float.valueOf(parentClick.adapter.items.get(parentClick.position).tenderAccountMin);
                intent.putExtra("tender_account_min", f);
            }
            if (!TextUtils.isEmpty(parentClick.adapter.items.get(parentClick.position).tenderAccountMax)) {
                Float f1 = Float.valueOf(parentClick.adapter.items.get(parentClick.position).tenderAccountMax);
                intent.putExtra("tender_account_max", f1);
            }
            parentClick.adapter.context.startActivity(intent);
        }
    }
}
