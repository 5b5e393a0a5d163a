/*
 * Handles the two buttons of the auto-tender prompt that BuyNowDialogCallback shows. Each button
 * first records the prompt flag through DepositHelper, then starts a screen from the adapter's
 * context, reached through the callback and its ProductClickListener. Cancel opens the
 * auto-finance screen. OK opens the recharge screen with the clicked product's terms as extras.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;
import com.belnodex.wangcai.homepage.buynow.activities.RechargeActivity;
import com.belnodex.wangcai.usercenter.autofinance.activities.AutoFinanceActivity;

final class AutoTenderDialogListener implements ConfirmDialogListener {

    final BuyNowDialogCallback parentBuyNow;

    AutoTenderDialogListener(BuyNowDialogCallback buynowdialogcallback) {
        parentBuyNow = buynowdialogcallback;
    }

    @Override
    public final void onCancelClick() {
        // The context is cast to Activity, so the adapter must have been built with an Activity
        // context, or this throws ClassCastException.
        DepositHelper.setAutoTenderDialogFlag((Activity) parentBuyNow.parentClick.adapter.context);
        Intent intent = new Intent(parentBuyNow.parentClick.adapter.context,
                AutoFinanceActivity.class);
        parentBuyNow.parentClick.adapter.context.startActivity(intent);
    }

    @Override
    public final void onOKClick() {
        DepositHelper.setAutoTenderDialogFlag((Activity) parentBuyNow.parentClick.adapter.context);
        Intent intent = new Intent(parentBuyNow.parentClick.adapter.context, RechargeActivity.class);
        // Every extra reads the item at the position stored when the click listener was created.
        // The adapter's list must therefore still hold that item at that index.
        intent.putExtra("borrow_apr", parentBuyNow.parentClick.adapter.items.get(parentBuyNow.parentClick.position).borrowApr);
        intent.putExtra("borrowNid", parentBuyNow.parentClick.adapter.items.get(parentBuyNow.parentClick.position).borrowNid);
        intent.putExtra("borrow_period", parentBuyNow.parentClick.adapter.items.get(parentBuyNow.parentClick.position).borrowPeriod);
        intent.putExtra("borrow_account_wait", parentBuyNow.parentClick.adapter.items.get(parentBuyNow.parentClick.position).borrowAccountWait);
        // The min and max amounts are added only when non-empty, and they go in as Float values. A
        // non-numeric string makes Float.valueOf throw NumberFormatException, and this method does
        // not catch it.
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
