/*
 * Parses a transaction page whose data is a bare JSON array and routes it by the fragment's
 * tabIndex. For each record it caches the array text under the matching AppPrefs key and appends
 * an item to allList, rechargeList or cashList. It then binds or refreshes the one adapter field
 * shared by all tabs, or shows a per-tab empty state. Unlike TransactionInfoListCallback, it reads
 * no status field and does not redirect to login.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TransactionListCallback implements ImageLoaderManager.JsonCallback {
    final TransactionDetailFragment fragment;

    TransactionListCallback(TransactionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(JSONObject response) {
        // Both refresh and load-more stop first, whatever the response holds.
        if (this.fragment.listView != null) {
            this.fragment.listView.stopRefresh();
            this.fragment.listView.stopLoadMore();
        }
        try {
            // A missing or empty data string skips all work.
            if (response.has("data") && !TextUtils.isEmpty(response.getString("data").toString())) {
                // If data is present but is not an array, the JSONException branch runs.
                JSONArray jsonArrayList = response.getJSONArray("data");
                int arrayLength = jsonArrayList.length();
                // tabIndex: 0 = all, 1 = recharge, 2 = cash
                if (arrayLength != 0 || this.fragment.getActivity() == null) {
                    for (int i = 0; i < arrayLength; i++) {
                        TransactionDetailFragment.TransactionItem item = this.fragment.new TransactionItem();
                        // With a tabIndex outside 0–2 nothing is cached, and the built item is
                        // added to no list.
                        switch (this.fragment.tabIndex) {
                            case 0:
                                AppPrefs.setTransactionAllInfo(this.fragment.getActivity(), !(jsonArrayList instanceof JSONArray) ? jsonArrayList.toString() : NBSJSONArrayInstrumentation.toString(jsonArrayList));
                                break;
                            case 1:
                                AppPrefs.setTransactionRechargeInfo(this.fragment.getActivity(), !(jsonArrayList instanceof JSONArray) ? jsonArrayList.toString() : NBSJSONArrayInstrumentation.toString(jsonArrayList));
                                break;
                            case 2:
                                AppPrefs.setTransactionCashInfo(this.fragment.getActivity(), !(jsonArrayList instanceof JSONArray) ? jsonArrayList.toString() : NBSJSONArrayInstrumentation.toString(jsonArrayList));
                                break;
                        }
                        // Each present field is copied as a string. Absent fields keep the
                        // TransactionItem defaults.
                        JSONObject jsonObjectInfo = jsonArrayList.getJSONObject(i);
                        if (jsonObjectInfo.has("info")) {
                            item.info = jsonObjectInfo.getString("info");
                        }
                        if (jsonObjectInfo.has("addtime")) {
                            item.addTime = jsonObjectInfo.getString("addtime");
                        }
                        if (jsonObjectInfo.has("money")) {
                            item.money = jsonObjectInfo.getString("money");
                        }
                        if (jsonObjectInfo.has("infoStatus")) {
                            item.infoStatus = jsonObjectInfo.getString("infoStatus");
                        }
                        if (jsonObjectInfo.has("status")) {
                            item.status = jsonObjectInfo.getString("status");
                        }
                        // Items are appended, so pages accumulate across load-more calls.
                        switch (this.fragment.tabIndex) {
                            case 0:
                                this.fragment.allList.add(item);
                                break;
                            case 1:
                                this.fragment.rechargeList.add(item);
                                break;
                            case 2:
                                this.fragment.cashList.add(item);
                                break;
                        }
                    }
                    // The adapter field is shared by the tabs. Once it exists, only
                    // notifyDataSetChanged runs, and the adapter stays bound to the list it was
                    // first built over, even if tabIndex later changes.
                    switch (this.fragment.tabIndex) {
                        case 0:
                            if (this.fragment.getActivity() == null) {
                                return;
                            }
                            // The adapter is created only when the fragment is attached. For
                            // example, on tab 1 with no adapter, a new TransactionAdapter over
                            // rechargeList is set on listView.
                            if (this.fragment.adapter == null && this.fragment.getActivity() != null) {
                                this.fragment.adapter = this.fragment.new TransactionAdapter(this.fragment.getActivity(), this.fragment.allList);
                                this.fragment.listView.setAdapter(this.fragment.adapter);
                                return;
                            } else if (this.fragment.adapter != null) {
                                this.fragment.adapter.notifyDataSetChanged();
                                return;
                            } else {
                                return;
                            }
                        case 1:
                            if (this.fragment.getActivity() == null) {
                                return;
                            }
                            if (this.fragment.adapter == null && this.fragment.getActivity() != null) {
                                this.fragment.adapter = this.fragment.new TransactionAdapter(this.fragment.getActivity(), this.fragment.rechargeList);
                                this.fragment.listView.setAdapter(this.fragment.adapter);
                                return;
                            } else if (this.fragment.adapter != null) {
                                this.fragment.adapter.notifyDataSetChanged();
                                return;
                            } else {
                                return;
                            }
                        case 2:
                            if (this.fragment.getActivity() == null) {
                                return;
                            }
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
                        // An unknown tabIndex leaves the parsed page without any adapter update.
                        default:
                            return;
                    }
                }
                // Reached for an empty array on an attached fragment. Each tab checks its own
                // count and shows its own image and hint.
                switch (this.fragment.tabIndex) {
                    case 0:
                        // With allCount at 0 or below the empty layout appears; a positive count
                        // leaves the current rows in place.
                        if (this.fragment.allCount <= 0) {
                            this.fragment.emptyLayout.setVisibility(View.VISIBLE);
                            this.fragment.emptyImage.setImageResource(R.drawable.ic_transaction_all);
                            this.fragment.emptyText.setText(this.fragment.getString(R.string.transaction_details_all_hint));
                            return;
                        }
                        return;
                    case 1:
                        if (this.fragment.rechargeCount <= 0) {
                            this.fragment.emptyLayout.setVisibility(View.VISIBLE);
                            this.fragment.emptyImage.setImageResource(R.drawable.ic_transaction_recharge);
                            this.fragment.emptyText.setText(this.fragment.getString(R.string.transaction_details_recharge_hint));
                            return;
                        }
                        return;
                    case 2:
                        if (this.fragment.cashCount <= 0) {
                            this.fragment.emptyLayout.setVisibility(View.VISIBLE);
                            this.fragment.emptyImage.setImageResource(R.drawable.ic_transaction_cash);
                            this.fragment.emptyText.setText(this.fragment.getString(R.string.transaction_details_cash_hint));
                            return;
                        }
                        return;
                    // An unknown tabIndex shows no empty state.
                    default:
                        return;
                }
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
