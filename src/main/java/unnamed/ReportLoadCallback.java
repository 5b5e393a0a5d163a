/*
 * Parses the report list response for ReportFragment and shows it. If the fragment still has an
 * activity, it hides progress and appends one ReportInfo to fragment.items for each element of the
 * "data" array. It then creates the adapter on the first load or notifies the existing one. Items
 * are appended and never cleared here, so each response adds to what is already listed.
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

final class ReportLoadCallback implements ImageLoaderManager.JsonCallback {

    final ReportFragment fragment;

    ReportLoadCallback(ReportFragment reportfragment) {
        fragment = reportfragment;
    }

    @Override
    public final void onResponse(JSONObject jsonobject) {
        if (fragment.getActivity() != null) {
            fragment.hideProgress();
            try {
                if (jsonobject.has("data")) {
                    // "data" is read as a string and parsed again as an array, so a value that is
                    // not array text throws JSONException.
                    JSONArray jsonarray = NBSJSONArrayInstrumentation.init(jsonobject.getString("data"));
                    for (int i = 0; i < jsonarray.length(); i++) {
                        ReportInfo reportinfo = new ReportInfo();
                        JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                        // Each element needs name, fileurl, contents, publish and id. A missing
                        // key throws and ends the loop, and rows added before it stay.
                        reportinfo.title = jsonobject1.getString("name");
                        reportinfo.fileUrl = jsonobject1.getString("fileurl");
                        reportinfo.contents = jsonobject1.getString("contents");
                        reportinfo.publishDate = jsonobject1.getString("publish");
                        reportinfo.id = jsonobject1.getString("id");
                        fragment.items.add(reportinfo);
                    }
                }
            } catch (JSONException jsonexception) {
                // After the timeout toast, control still reaches the adapter update below, so rows
                // parsed before the error are shown.
                if (fragment.getActivity() != null) {
                    ToastUtil.showToast(fragment.getActivity(), fragment
                            .getString(R.string.timeout), Toast.LENGTH_LONG);
                }
            }

            // The adapter wraps fragment.items itself, so later loads only need to call
            // notifyDataSetChanged.
            if (fragment.adapter == null) {
                fragment.adapter = new ReportListAdapter(fragment.getActivity(), fragment.items);
                fragment.listView.setAdapter(fragment.adapter);
            } else {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
