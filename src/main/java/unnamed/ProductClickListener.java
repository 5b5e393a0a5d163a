/*
 * Click handler for a borrow list row, where actionType picks the action: 0 opens the detail
 * screen and 1 starts buy-now. With no network, it instead shows a confirm dialog whose
 * NetworkErrorRetryListener receives this object. Buy-now needs a logged-in user. It then passes
 * BuyNowDialogCallback and BuyNowRetryCallback to DepositHelper.checkDepositThenRun, and both read
 * adapter and position back through these fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.homepage.activities.IndexDetailActivity;
import com.belnodex.wangcai.login.activities.LoginActivity;

/**
 * 项目列表 点击详情或者立即购买响应事件
 *
 */
final class ProductClickListener implements View.OnClickListener {

    final BorrowListAdapter adapter;
    /**
     * Only 0 and 1 are handled. Any other value does nothing while the network is up.
     */
    final int actionType;
    final int position;

    ProductClickListener(BorrowListAdapter borrowListAdapter, int actionType, int position) {
        adapter = borrowListAdapter;
        this.actionType = actionType;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (!MainApplication.getInstance().isNetworkAvailable()) {
            DialogUtils.buildConfirmDialog(adapter.context,
                    adapter.context.getString(R.string.dialog_network_error),
                    adapter.context.getString(R.string.dialog_ok), adapter.context
                            .getString(R.string.dialog_cancel), new NetworkErrorRetryListener(this)).showDialog();
        } else if (actionType == 0) {
            EventTracker.trackEvent("xiangmu_xiangqing");
            Intent intent = new Intent(adapter.context, IndexDetailActivity.class);
            intent.putExtra("is_from_activity", true);
            // getItem and items.get read the same list, so both use the stored position.
            intent.putExtra("borrowNid", ((BorrowInfo) adapter.getItem(position)).borrowNid);
            // On this path state is always 0.
            intent.putExtra("state", actionType);
            // will_get = apr × 10000 / 12 × period / 100. For example, apr "12" and period "3"
            // give 12×10000/12 = 10000, then 10000×3 = 30000, then /100 = 300. Non-numeric strings
            // throw NumberFormatException.
            float f = Float.valueOf(adapter.items.get(position).borrowApr).floatValue();
            float f2 = (f * 10000F) / 12F;
            float f3 = Float.valueOf(adapter.items.get(position).borrowPeriod)
                    .floatValue();
            float f4 = (f2 * f3) / 100F;
            intent.putExtra("will_get", f4);
            adapter.context.startActivity(intent);
        } else if (actionType == 1) {
            EventTracker.trackEvent("shouye_lijigoumai");
            if (AppPrefs.isOnline(adapter.context)) {
                // The context is cast to Activity for the deposit check, so the adapter needs an
                // Activity context.
                DepositHelper.checkDepositThenRun((Activity) adapter.context,
                        new BuyNowDialogCallback(this),
                        new BuyNowRetryCallback(this), "buy",
                        adapter.context.getString(R.string.deposit_loading));
            } else {
                // When the user is not logged in, a long log-in toast is shown and the login
                // screen is opened.
                ToastUtil.showToast(adapter.context, "请先登录", Toast.LENGTH_LONG);
                Intent tIntent = new Intent(adapter.context, LoginActivity.class);
                adapter.context.startActivity(tIntent);
            }
        }
    }
}
