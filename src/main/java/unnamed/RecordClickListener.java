/*
 * Click handler built for each row by the record adapter, holding an action code and the row's
 * RecordItem. onClick first passes the view to NBSEventTrace.onClickEvent. It then either builds
 * an AlertDialog on the fragment's activity, with a DismissDialogListener as its only button, or
 * starts IndexDetailActivity. The detail page gets the borrow id, state 0 and the expected return
 * on 10000.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.belnodex.wangcai.homepage.activities.IndexDetailActivity;

/**
 * Click on a record's product. Action 1 shows a notice dialog with one dismiss button, action 2
 * opens the product detail page, and any other value does nothing.
 */
final class RecordClickListener implements View.OnClickListener {

    /**
     * Supplies the fragment, whose activity hosts the dialog, and the context that starts the
     * detail page.
     */
    final InvestRecordFragment.RecordAdapter parent;

    final int action;

    final InvestRecordFragment.RecordItem item;

    RecordClickListener(InvestRecordFragment.RecordAdapter parent, int action, InvestRecordFragment.RecordItem item) {
        super();
        this.parent = parent;
        this.action = action;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Runs before the switch, so every click is reported, including action 0, which does
        // nothing else.
        NBSEventTrace.onClickEvent(v);

        switch (action) {
            case 1: {
                AlertDialog.Builder builder = new AlertDialog.Builder(parent.fragment.getActivity());
                builder.setMessage("此产品通过91金融购买，请您到“91金融”查看详情哦~");
                builder.setNegativeButton("确认", new DismissDialogListener(this));
                builder.create().show();
                break;
            }
            case 2: {
                // Rate and period are parsed with Float.valueOf below. A null field throws
                // NullPointerException, text that is not a number throws NumberFormatException,
                // and in both cases the page is not started.
                Intent intent = new Intent(parent.context, IndexDetailActivity.class);
                intent.putExtra("is_from_activity", true);
                intent.putExtra("borrowNid", item.borrowNid);
                intent.putExtra("state", 0);
                // Expected return on 10000 over the borrow period (monthly rate)
                intent.putExtra("will_get", (Float.valueOf(item.productPerRate) * 10000f / 12f
                        * Float.valueOf(item.borrowPeriod) / 100f));
                // For example, productPerRate "12" and borrowPeriod "6" give 12 × 10000 / 12 × 6 /
                // 100 = 600.
                parent.context.startActivity(intent);
                break;
            }
        }
    }
}
