/*
 * Fills the fragment's cash list from a status-wrapped infoList response. It appends each record
 * to cashList, stores the raw array text through AppPrefs, and then either creates the shared
 * adapter or notifies it. An empty list with no earlier cash items shows the empty-state view.
 * Unlike the deposit callbacks, this one sends the user to login on status "1".
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.login.activities.LoginActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TransactionInfoListCallback implements ImageLoaderManager.JsonCallback {
    final TransactionDetailFragment fragment;

    TransactionInfoListCallback(TransactionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(JSONObject response) {
        // Refresh stops before any check, so the spinner ends even when the response is unusable.
        if (this.fragment.listView != null) {
            this.fragment.listView.stopRefresh();
        }
        if (response.has("status")) {
            try {
                String status = response.getString("status");
                if (TextUtils.equals(status, "0")) {
                    if (response.has("data")) {
                        JSONObject infoData = response.getJSONObject("data");
                        if (infoData.has("infoList")) {
                            JSONArray infoListArray = infoData.getJSONArray("infoList");
                            int arrayLength = infoListArray.length();
                            // The loop is entered for a non-empty array, or when the fragment is
                            // detached. A detached fragment with an empty array runs no iterations
                            // and then returns at the activity check.
                            if (arrayLength != 0 || this.fragment.getActivity() == null) {
                                for (int i = 0; i < arrayLength; i++) {
                                    TransactionDetailFragment.TransactionItem infoItem = this.fragment.new TransactionItem();
                                    // Stores the whole array's text under the cash key on each
                                    // pass, so the saved value is the same for every index.
                                    AppPrefs.setTransactionCashInfo(this.fragment.getActivity(), !(infoListArray instanceof JSONArray) ? infoListArray.toString() : NBSJSONArrayInstrumentation.toString(infoListArray));
                                     JSONObject jsonObjectInfo = infoListArray.getJSONObject(i);
                                    // Every record built here is marked type 2. Fields absent from
                                    // a record stay at their defaults.
                                    infoItem.type = 2;
                                    if (jsonObjectInfo.has("status")) {
                                        infoItem.statusCode = jsonObjectInfo.getInt("status");
                                    }
                                    if (jsonObjectInfo.has("credited")) {
                                        infoItem.credited = jsonObjectInfo.getString("credited");
                                    }
                                    if (jsonObjectInfo.has("cash_fee")) {
                                        infoItem.cashFee = jsonObjectInfo.getString("cash_fee");
                                    }
                                    if (jsonObjectInfo.has("addtime")) {
                                        infoItem.addTime = jsonObjectInfo.getString("addtime");
                                    }
                                    // Items are appended, not replaced, so repeated responses grow
                                    // cashList.
                                    this.fragment.cashList.add(infoItem);
                                }
                                // Detached fragments keep the parsed items but skip any adapter
                                // work.
                                if (this.fragment.getActivity() == null) {
                                    return;
                                }
                                // The first non-empty response creates the adapter over cashList
                                // and attaches it. Later responses only call notifyDataSetChanged.
                                if (this.fragment.adapter == null && this.fragment.getActivity() != null) {
                                    this.fragment.adapter = this.fragment.new TransactionAdapter(this.fragment.getActivity(), this.fragment.cashList);
                                    this.fragment.listView.setAdapter(this.fragment.adapter);
                                    return;
                                } else if (this.fragment.adapter != null) {
                                    this.fragment.adapter.notifyDataSetChanged();
                                    return;
                                } else {
                                    return;
                                }
                            }
                            // Reached only for an empty infoList on an attached fragment. With
                            // cashCount at 0 the empty layout appears; a positive cashCount leaves
                            // the screen as it was.
                            if (this.fragment.cashCount <= 0) {
                                this.fragment.emptyLayout.setVisibility(View.VISIBLE);
                                this.fragment.emptyImage.setImageResource(R.drawable.ic_transaction_cash);
                                this.fragment.emptyText.setText(this.fragment.getString(R.string.transaction_details_cash_hint));
                                return;
                            }
                        }
                    }
                } else if (TextUtils.equals(status, "1")) {
                    // Status "1" means a login is needed. Other non-"0" statuses are ignored.
                    this.fragment.startActivity(new Intent(this.fragment.getActivity(), LoginActivity.class));
                }
            } catch (JSONException e) {
                // The timeout toast appears only while this fragment's activity is on top, so a
                // backgrounded screen fails silently.
                if (MainApplication.getTopActivity() == this.fragment.getActivity()) {
                    ToastUtil.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.timeout), Toast.LENGTH_LONG);
                }
            }
        }
    }
}
