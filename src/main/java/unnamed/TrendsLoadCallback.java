/*
 * Parses the trends list response for TrendsFragment. It hides progress, appends one ReportInfo
 * per element of the "data" array to fragment.items, and then creates a TrendsListAdapter on the
 * first load or notifies the existing one. The items list is never cleared here, so a later
 * response adds after the earlier rows.
 */
package unnamed;

import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TrendsLoadCallback implements ImageLoaderManager.JsonCallback {

    final TrendsFragment fragment;

    TrendsLoadCallback(TrendsFragment trendsfragment) {
        fragment = trendsfragment;
    }

    @Override
    public final void onResponse(JSONObject jsonobject) {
        fragment.hideProgress();
        // Each element needs the same five keys as in ReportLoadCallback. A JSON error shows the
        // timeout toast, and rows parsed before it stay.
        try {
            if (jsonobject.has("data")) {
                // The "data" string is parsed again as an array, so a value that is not array text
                // throws JSONException.
                JSONArray jsonarray = NBSJSONArrayInstrumentation.init(jsonobject.getString("data").toString());
                for (int i = 0; i < jsonarray.length(); i++) {
                    ReportInfo reportinfo = new ReportInfo();
                    JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                    reportinfo.title = jsonobject1.getString("name");
                    reportinfo.fileUrl = jsonobject1.getString("fileurl");
                    reportinfo.contents = jsonobject1.getString("contents");
                    reportinfo.publishDate = jsonobject1.getString("publish");
                    reportinfo.id = jsonobject1.getString("id");
                    fragment.items.add(reportinfo);
                }
            }
        } catch (JSONException jsonexception) {
            // Here only the toast depends on the activity check; the adapter step below runs in
            // every case.
            if (fragment.getActivity() != null) {
                ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.timeout), Toast.LENGTH_LONG);
            }
        }

        // The first load creates the adapter with the fragment's activity and its items list.
        // Later loads only notify it, because it already wraps that list.
        if (fragment.adapter == null) {
            fragment.adapter = new TrendsListAdapter(fragment.getActivity(), fragment.items);
            fragment.listView.setAdapter(fragment.adapter);
        } else {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
