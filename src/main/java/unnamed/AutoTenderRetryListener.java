/*
 * Button handler for the auto-tender prompt shown by BuyNowRetryCallback, with the same actions as
 * the dialog-path listener. Each button sets the prompt flag through DepositHelper. Cancel then
 * opens auto-finance. OK opens recharge with the product's rate, id, period, waiting amount and
 * optional min and max amounts.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;
import com.belnodex.wangcai.homepage.buynow.activities.RechargeActivity;
import com.belnodex.wangcai.usercenter.autofinance.activities.AutoFinanceActivity;

final class AutoTenderRetryListener implements ConfirmDialogListener {

    final BuyNowRetryCallback parentBuyNow;

    AutoTenderRetryListener(BuyNowRetryCallback buynowretrycallback) {
        parentBuyNow = buynowretrycallback;
    }

    @Override
    public final void onCancelClick() {
        // The adapter's context is cast to Activity here, so a non-Activity context throws
        // ClassCastException.
        DepositHelper.setAutoTenderDialogFlag((Activity) parentBuyNow.parentClick.adapter.context);
        Intent intent = new Intent(parentBuyNow.parentClick.adapter.context,
                AutoFinanceActivity.class);
        parentBuyNow.parentClick.adapter.context.startActivity(intent);
    }

    @Override
    public final void onOKClick() {
        DepositHelper.setAutoTenderDialogFlag((Activity) parentBuyNow.parentClick.adapter.context);
        Intent intent = new Intent(parentBuyNow.parentClick.adapter.context, RechargeActivity.class);
        // All four extras index the adapter's items by the position fixed in ProductClickListener,
        // so they describe the row that was clicked only if the list has not changed since.
        intent.putExtra("borrow_apr", parentBuyNow.parentClick.adapter.items.get(parentBuyNow.parentClick.position).borrowApr);
        intent.putExtra("borrowNid", parentBuyNow.parentClick.adapter.items.get(parentBuyNow.parentClick.position).borrowNid);
        intent.putExtra("borrow_period", parentBuyNow.parentClick.adapter.items.get(parentBuyNow.parentClick.position).borrowPeriod);
        intent.putExtra("borrow_account_wait", parentBuyNow.parentClick.adapter.items.get(parentBuyNow.parentClick.position).borrowAccountWait);
        // An empty min or max string leaves that extra out entirely. Otherwise it is parsed to a
        // Float, and non-numeric text throws NumberFormatException out of this click handler.
        if (!TextUtils.isEmpty(parentBuyNow.parentClick.adapter.items.get(parentBuyNow.parentClick.position).tenderAccountMin)) {
            Float f = Float.valueOf(parentBuyNow.parentClick.adapter.items.get(parentBuyNow.parentClick.position).tenderAccountMin);
            intent.putExtra("tender_account_min", f);
        }
        if (!TextUtils.isEmpty(parentBuyNow.parentClick.adapter.items.get(parentBuyNow.parentClick.position).tenderAccountMax)) {
            Float f1 = Float.valueOf(parentBuyNow.parentClick.adapter.items.get(parentBuyNow.parentClick.position).tenderAccountMax);
            intent.putExtra("tender_account_max", f1);
        }
        parentBuyNow.parentClick.adapter.context.startActivity(intent);
    }
}
