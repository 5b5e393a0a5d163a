/*
 * Row click handler that opens the detail screen for the item at position. If the network is down,
 * it instead shows a confirm dialog whose ProjectDetailRetryListener receives this object. The
 * state extra carries the caller's actionType, while ProductClickListener's detail path always
 * sends 0.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.homepage.activities.IndexDetailActivity;

/**
 * 项目列表 item 点击事件,跳转至详情页面
 *
 */
final class ProjectDetailClickListener implements View.OnClickListener {

    final BorrowListAdapter adapter;
    final int position;
    final int actionType;

    ProjectDetailClickListener(BorrowListAdapter borrowListAdapter, int position, int actionType) {
        adapter = borrowListAdapter;
        this.position = position;
        this.actionType = actionType;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (!MainApplication.getInstance().isNetworkAvailable()) {
            DialogUtils
                    .buildConfirmDialog(adapter.context, adapter.context
                                    .getString(R.string.dialog_network_error),
                            adapter.context.getString(R.string.dialog_ok), adapter.context.getString(R.string.dialog_cancel), new ProjectDetailRetryListener(this)).showDialog();
        } else {
            EventTracker.trackEvent("xiangmu_xiangqing");
            Intent intent = new Intent(adapter.context, IndexDetailActivity.class);
            intent.putExtra("is_from_activity", true);
            intent.putExtra("borrowNid", ((BorrowInfo) adapter.getItem(position)).borrowNid);
            // Passes the actionType given at construction, so the detail screen can tell callers
            // apart.
            intent.putExtra("state", actionType);
            // will_get = apr × 10000 / 12 × period / 100. For example, apr "6" and period "12"
            // give 6×10000/12 = 5000, then ×12 = 60000, then /100 = 600. Both are strings, and
            // non-numeric text throws NumberFormatException.
            float f = Float.valueOf(adapter.items.get(position).borrowApr).floatValue();
            float f2 = (f * 10000F) / 12F;
            float f3 = Float.valueOf(adapter.items.get(position).borrowPeriod)
                    .floatValue();
            float f4 = (f2 * f3) / 100F;
            intent.putExtra("will_get", f4);
            adapter.context.startActivity(intent);
        }
    }
}
