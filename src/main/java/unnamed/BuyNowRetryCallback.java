/*
 * Runs through DepositHelper's ConfirmCallback for a buy-now click. It checks the user-keyed
 * AppPrefs flag. When the flag is "1", AutoTenderRetryListener handles the resulting prompt.
 * Otherwise it opens the recharge screen directly with the product's rate, id, period, waiting
 * amount and optional min and max amounts.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.homepage.buynow.activities.RechargeActivity;

final class BuyNowRetryCallback implements DepositHelper.ConfirmCallback {

    final ProductClickListener parentClick;

    BuyNowRetryCallback(ProductClickListener productclicklistener) {
        parentClick = productclicklistener;
    }

    @Override
    public final void onConfirmed() {
        // The key is the user name, so each user has their own flag. Only the exact string "1"
        // shows the prompt, and null or any other value falls through.
        String autoTenderFlag = AppPrefs.getRawPref(parentClick.adapter.context,
                AppPrefs.getUserName(parentClick.adapter.context));
        if (TextUtils.equals(autoTenderFlag, "1")) {
            DialogUtils
                    .buildConfirmCancelDialog(parentClick.adapter.context, parentClick.adapter.context
                            .getString(R.string.deposit_auto_tender_dialog), "暂不设置", "立即设置",
                            new AutoTenderRetryListener(this)).showDialog();
        } else {
            // Each extra is read from the adapter's items at the position captured by
            // ProductClickListener.
            Intent intent = new Intent(parentClick.adapter.context, RechargeActivity.class);
            intent.putExtra("borrow_apr", parentClick.adapter.items.get(parentClick.position).borrowApr);
            intent.putExtra("borrowNid", parentClick.adapter.items.get(parentClick.position).borrowNid);
            intent.putExtra("borrow_period", parentClick.adapter.items.get(parentClick.position).borrowPeriod);
            intent.putExtra("borrow_account_wait", parentClick.adapter.items.get(parentClick.position).borrowAccountWait);
            // Min and max are optional extras. They are skipped when empty, and otherwise parsed
            // with Float.valueOf, which throws on non-numeric text.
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
