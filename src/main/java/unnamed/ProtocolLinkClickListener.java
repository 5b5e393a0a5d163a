/*
 * Opens the protocol page of one invest record in ShowWebViewActivity when its link is tapped,
 * launching from the adapter's fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.belnodex.wangcai.common.activities.ShowWebViewActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppPrefs;

final class ProtocolLinkClickListener implements View.OnClickListener {

    final InvestRecordFragment.RecordAdapter parent;

    final InvestRecordFragment.RecordItem item;

    ProtocolLinkClickListener(InvestRecordFragment.RecordAdapter parent, InvestRecordFragment.RecordItem item) {
        super();
        this.parent = parent;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);

        Intent intent = new Intent(parent.context, ShowWebViewActivity.class);
        intent.putExtra("url", AppConfig.baseUrl + "/user/protocol/mobile/" + item.buyNid + "/" + AppPrefs.getUserToken(parent.fragment.getActivity()));
        intent.putExtra("from", true);
        intent.putExtra("is_from_activity", true);
        parent.fragment.startActivity(intent);
    }
}
