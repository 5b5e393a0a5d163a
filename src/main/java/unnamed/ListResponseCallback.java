/*
 * Handles one page of list data for ListFragment. It drops the response if the fragment has no
 * activity, hides progress, and clears the items when the page is 1. It then checks status: "200"
 * with data passes the data string to populateItems, "200" with empty data shows a long notice
 * toast, and any other status shows the server's message.
 */
package unnamed;

import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class ListResponseCallback implements ImageLoaderManager.JsonCallback {

    final ListFragment fragment;
    /**
     * Only element 0 is read, and it holds the requested page number.
     */
    final Integer[] pageArgs;

    ListResponseCallback(ListFragment listfragment, Integer pageArgs[]) {
        fragment = listfragment;
        this.pageArgs = pageArgs;
    }

    @Override
    public final void onResponse(JSONObject jsonobject) {
        if (fragment.getActivity() != null) {
            fragment.hideProgress();
            // First page replaces the existing items
            if (pageArgs[0].intValue() == 1) {
                // The clear happens before parsing, so on page 1 a non-200 status or a JSON error
                // leaves the items empty.
                fragment.items.clear();
            }
            try {
                // status, data and message are all required. A missing key throws JSONException,
                // which shows the data-exception toast instead.
                String status = jsonobject.getString("status");
                String data = jsonobject.getString("data");
                String message = jsonobject.getString("message");
                if (TextUtils.equals(status, "200")) {
                    if (TextUtils.isEmpty(data)) {
                        Toast.makeText(fragment.getActivity(),
                                fragment.getResources().getString(R.string.more_wait), Toast.LENGTH_LONG).show();
                    } else {
                        fragment.populateItems(data);
                    }
                } else {
                    ToastUtil.showToast(fragment.getActivity(), message, Toast.LENGTH_LONG);
                }

            } catch (JSONException jsonexception) {
                // A BadTokenException from showing a toast is caught and ignored below, so it does
                // not escape this callback.
                ToastUtil.showToast(fragment.getActivity(), fragment
                        .getString(R.string.data_exception), Toast.LENGTH_LONG);
            } catch (WindowManager.BadTokenException windowmanager_badtokenexception) {
            }
        }
    }
}
