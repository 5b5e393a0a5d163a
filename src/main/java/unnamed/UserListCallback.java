/*
 * Fills UserListFragment's users from the response's "data" array and switches between the list
 * and the empty view. A response for a detached fragment is dropped. A response without data shows
 * a failure toast. A JSON error shows the same toast and refreshes an existing adapter, without
 * changing which view is visible. After a full parse, an empty users list shows the empty view;
 * otherwise the list is shown and the adapter is created or notified.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UserListCallback implements ImageLoaderManager.JsonCallback {

    final UserListFragment fragment;

    UserListCallback(UserListFragment userlistfragment) {
        fragment = userlistfragment;
    }

    @Override
    public final void onResponse(JSONObject jsonobject) {
        // Ignore responses that arrive after this page has left its screen
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.hideProgress();
        try {
            if (!jsonobject.has("data")) {
                ToastUtil.showToast(fragment.getActivity(), fragment
                        .getString(R.string.network_get_data_failed), Toast.LENGTH_LONG);
                return;
            }
            // data can be any JSON value. Its text is parsed again, so a value that is not an
            // array throws JSONException.
            JSONArray jsonarray = NBSJSONArrayInstrumentation.init(jsonobject.get("data").toString());
            for (int i = 0; i < jsonarray.length(); i++) {
                // Each element needs username, account and addtime. A missing key throws; rows
                // already added stay in users, and the catch tells an existing adapter of them.
                UserListFragment.UserItem useritem = fragment.new UserItem();
                // Each element is parsed again from its text into a new JSONObject, so an element
                // that is not an object throws.
                JSONObject jsonobject1 = NBSJSONObjectInstrumentation.init(jsonarray.get(i).toString());
                useritem.username = jsonobject1.getString("username");
                useritem.account = jsonobject1.getString("account");
                useritem.addtime = jsonobject1.getString("addtime");
                // Users are appended and never cleared here, so repeated responses build up in the
                // list.
                fragment.users.add(useritem);
            }

        } catch (JSONException jsonexception) {
            ToastUtil.showToast(fragment.getActivity(), fragment
                    .getString(R.string.network_get_data_failed), Toast.LENGTH_LONG);
            // A notify happens only when an adapter exists. On a first load, the rows parsed
            // before the error are not shown until a later successful response creates the
            // adapter.
            if (fragment.adapter != null)
                fragment.adapter.notifyDataSetChanged();
            return;
        }

        // The count covers every row in users, including rows from earlier responses.
        if (fragment.users.size() <= 0) {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.listContainer.setVisibility(View.INVISIBLE);
        } else {
            fragment.listContainer.setVisibility(View.VISIBLE);
            fragment.emptyView.setVisibility(View.INVISIBLE);
            if (fragment.adapter == null) {
                // UserListAdapter and UserItem are inner classes of the fragment, so they are
                // created through the fragment instance.
                fragment.adapter = fragment.new UserListAdapter(
                        fragment.getActivity(), fragment.users);
                fragment.listView.setAdapter(fragment.adapter);
            } else {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
