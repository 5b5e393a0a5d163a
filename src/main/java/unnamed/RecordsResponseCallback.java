/*
 * Parses one page of invest records from a JSON reply into the fragment's three tab lists, caches
 * the raw page per tab, and then updates the list view or its empty view. All shared state lives
 * on the fragment: the three lists, the adapter, listView, emptyView, emptyText, currentTab and
 * businessLineType, and this callback reads and writes them on each reply. A reply first stops
 * both loading indicators. On refresh it clears the requested tab's list, then parses and appends
 * the items and refreshes the adapter. Finally it chooses between the list and the empty view for
 * the tab on screen.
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

/**
 * Handles one page of invest records. this.tab, the tab the page was asked for, picks the cache
 * entry written and the list cleared and filled; the list shown is chosen by fragment.currentTab
 * when the reply arrives.
 */
final class RecordsResponseCallback implements ImageLoaderManager.JsonCallback {

    /**
     * Holds every list and view this callback changes; the callback itself keeps only the
     * request's refresh flag and tab.
     */
    final InvestRecordFragment fragment;

    /**
     * Fixed when the request is made, so a reply that arrives after a later request still applies
     * its own flag.
     */
    final int refresh;

    final int tab;

    RecordsResponseCallback(InvestRecordFragment fragment, int refresh, int tab) {
        super();
        this.fragment = fragment;
        this.refresh = refresh;
        this.tab = tab;
    }

    @Override
    public final void onResponse(JSONObject response) {
        // Both indicators are stopped before anything is parsed, so a failed or empty reply still
        // ends the pull-to-refresh and load-more spinners.
        if(fragment.listView != null) {
            fragment.listView.stopRefresh();
            fragment.listView.stopLoadMore();
        }

        // A refresh replaces the requested tab's records
        if(this.refresh == 1) {
            // Any refresh value other than 1 keeps the existing records, so the page is appended.
            // A tab outside 0..2 clears nothing.
            switch (this.tab) {
                // Clearing runs before parsing, so a refresh whose reply then fails or brings no
                // records leaves this tab's list empty.
                case 0: {
                    fragment.tenderingList.clear();
                    break;
                }
                case 1: {
                    fragment.recoveringList.clear();
                    break;
                }
                case 2: {
                    fragment.recoveredList.clear();
                    break;
                }
                default:
                    break;
            }
        }

        try {
            // A reply without data, or with data whose string form is empty, changes nothing
            // beyond the clearing above. getJSONArray throws when data is not an array, and that
            // lands in the catch below.
            if(response.has("data")) {
                if (!TextUtils.isEmpty(response.getString("data").toString())) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    // Cache the raw records of the requested tab
                    switch (this.tab) {
                        case 0: {
                            // The page array is stored as text before any item is parsed, so it
                            // stays cached even when a later element fails to parse; a tab outside
                            // 0..2 caches nothing.
                            String info = !(jsonArray instanceof JSONArray) ? jsonArray.toString() : NBSJSONArrayInstrumentation.toString(jsonArray);
                            AppPrefs.setTenderingInfo(fragment.getActivity(), info);
                            break;
                        }
                        case 1: {
                            String info = !(jsonArray instanceof JSONArray) ? jsonArray.toString() : NBSJSONArrayInstrumentation.toString(jsonArray);
                            AppPrefs.setRecoveringInfo(fragment.getActivity(), info);
                            break;
                        }
                        case 2: {
                            String info = !(jsonArray instanceof JSONArray) ? jsonArray.toString() : NBSJSONArrayInstrumentation.toString(jsonArray);
                            AppPrefs.setTenderedInfo(fragment.getActivity(), info);
                            break;
                        }
                    }

                    int length = jsonArray.length();
                    // With an empty page and an attached activity this whole block is skipped, so
                    // neither the items nor the adapter are touched. With no activity the loop
                    // still runs, zero times for an empty page, and only an existing adapter is
                    // notified.
                    if ((length != 0) || (fragment.getActivity() == null)) {
                        int i = 0;
                        while (i < length) {
                            // RecordItem is an inner class, so each item is created through the
                            // fragment instance.
                            InvestRecordFragment.RecordItem item = fragment.new RecordItem();
                            // getJSONObject throws on a non-object element and ends the loop in
                            // the catch; items appended before it stay in the list, but the
                            // adapter is not notified.
                            JSONObject json = jsonArray.getJSONObject(i);
                            // An element without business_line is still added to the list, with
                            // none of its fields read.
                            if (json.has("business_line")) {
                                item.businessLine = json.getString("business_line");
                                // The shared businessLineType is overwritten for each element, so
                                // after a page whose lines are "1", "2", "1" it holds 1, the last
                                // value parsed.
                                fragment.businessLineType = Integer.valueOf(item.businessLine);
                                switch (fragment.businessLineType) {
                                    default: {
                                        break;
                                    }
                                    case 1: {
                                        if (json.has("name")) {
                                            item.name = json.getString("name");
                                        }
                                        if (json.has("account")) {
                                            item.account = json.getString("account");
                                        }
                                        if (json.has("addtime")) {
                                            item.addTime = json.getString("addtime");
                                        }
                                        if (json.has("money")) {
                                            item.money = json.getString("money");
                                        }
                                        if (json.has("end_time")) {
                                            item.endTime = json.getString("end_time");
                                        }
                                        if (json.has("product_style")) {
                                            item.productStyle = json.getString("product_style");
                                        }
                                        if (json.has("start_pr")) {
                                            item.startPr = json.getString("start_pr");
                                        }
                                        if (json.has("product_nid")) {
                                            item.productNid = json.getString("product_nid");
                                        }
                                        if (json.has("remark")) {
                                            item.remark = json.getString("remark");
                                        }
                                        if (json.has("surplusInvestDays")) {
                                            item.surplusInvestDays = json.getString("surplusInvestDays");
                                        }
                                        if (json.has("hasInvestDays")) {
                                            item.hasInvestDays = json.getString("hasInvestDays");
                                        }
                                        if (json.has("tender_status")) {
                                            item.tenderStatus = json.getString("tender_status");
                                        }
                                        if (json.has("buy_time")) {
                                            item.buyTime = json.getString("buy_time");
                                        }
                                        if (json.has("interest_begin_time")) {
                                            item.interestBeginTime = json.getString("interest_begin_time");
                                        }

                                        break;
                                    }
                                    case 2: {
                                        if (json.has("account")) {
                                            item.accountNo = json.getString("account");
                                        }
                                        if (json.has("buy_time")) {
                                            item.purchaseTime = json.getString("buy_time");
                                        }
                                        if (json.has("product_per_rate")) {
                                            item.productPerRate = json.getString("product_per_rate");
                                        }
                                        if (json.has("name")) {
                                            item.productName = json.getString("name");
                                        }
                                        if (json.has("borrow_period")) {
                                            item.borrowPeriod = json.getString("borrow_period");
                                        }
                                        if (json.has("buy_nid")) {
                                            item.buyNid = json.getString("buy_nid");
                                        }
                                        if (json.has("product_nid")) {
                                            item.borrowNid = json.getString("product_nid");
                                        }
                                        if (json.has("recover_account_interest")) {
                                            item.recoverAccountInterest = json.getString("recover_account_interest");
                                        }
                                        if (json.has("redeem_yestime")) {
                                            item.redeemYesTime = json.getString("redeem_yestime");
                                        }
                                        if (json.has("redeem_account_time")) {
                                            item.redeemAccountTime = json.getString("redeem_account_time");
                                        }

                                        break;
                                    }
                                }
                            }

                            // Items go to the list of the requested tab. A tab outside 0..2 drops
                            // them.
                            switch (this.tab) {
                                case 0: {
                                    fragment.tenderingList.add(item);
                                    break;
                                }
                                case 1: {
                                    fragment.recoveringList.add(item);
                                    break;
                                }
                                case 2: {
                                    fragment.recoveredList.add(item);
                                    break;
                                }
                            }
                            ++i;
                        }

                        // The adapter is created once, bound to the list of whichever tab is
                        // current at that moment. Later replies only notify it and never rebind it
                        // to another tab's list.
                        switch (fragment.currentTab) {
                            case 0: {
                                // Without an attached activity no adapter is created, though an
                                // existing one is still notified.
                                if ((fragment.adapter == null) && (fragment.getActivity() != null)) {
                                    fragment.adapter = fragment.new RecordAdapter(fragment.getActivity(), fragment.tenderingList);
                                    fragment.listView.setAdapter(fragment.adapter);
                                } else {
                                    if (fragment.adapter != null) {
                                        fragment.adapter.notifyDataSetChanged();
                                    }
                                }
                                break;
                            }
                            case 1: {
                                if ((fragment.adapter == null) && (fragment.getActivity() != null)) {
                                    fragment.adapter = fragment.new RecordAdapter(fragment.getActivity(), fragment.recoveringList);
                                    fragment.listView.setAdapter(fragment.adapter);
                                } else {
                                    if (fragment.adapter != null) {
                                        fragment.adapter.notifyDataSetChanged();
                                    }
                                }
                                break;
                            }
                            case 2: {
                                if ((fragment.adapter == null) && (fragment.getActivity() != null)) {
                                    fragment.adapter = fragment.new RecordAdapter(fragment.getActivity(), fragment.recoveredList);
                                    fragment.listView.setAdapter(fragment.adapter);
                                } else {
                                    if (fragment.adapter != null) {
                                        fragment.adapter.notifyDataSetChanged();
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Only show the error while this screen is in front
            if (MainApplication.getTopActivity() == fragment.getActivity()) {
                // The exception is not rethrown, so after the toast, or without it, execution
                // falls through to the visibility step.
                ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.timeout), Toast.LENGTH_LONG);
            }
        }

        // This runs after parsing or after an error, so the empty view reflects what the list now
        // holds. While the fragment is not added, the list
        // is shown even when empty, because getString needs an attached fragment.
        switch (fragment.currentTab) {
            // Example: a refresh of tab 0 that returns an empty page clears tenderingList and
            // skips parsing. Here the size is 0, so on an added fragment the list is hidden and
            // the no-tendering text is shown. Tabs 1 and 2 follow the same rule with their own
            // lists and strings.
            case 0: {
                if ((fragment.tenderingList.size() <= 0) && (fragment.isAdded())) {
                    fragment.listView.setVisibility(View.GONE);
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.emptyText.setText(fragment.getString(R.string.no_tendering_recoder));
                } else {
                    fragment.listView.setVisibility(View.VISIBLE);
                    fragment.emptyView.setVisibility(View.GONE);
                }
                break;
            }
            case 1: {
                if ((fragment.recoveringList.size() <= 0) && (fragment.isAdded())) {
                    fragment.listView.setVisibility(View.GONE);
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.emptyText.setText(fragment.getString(R.string.no_recovering_recoder));
                } else {
                    fragment.listView.setVisibility(View.VISIBLE);
                    fragment.emptyView.setVisibility(View.GONE);
                }
                break;
            }
            // A currentTab outside 0..2 leaves both views as they were.
            case 2: {
                if ((fragment.recoveredList.size() <= 0) && (fragment.isAdded())) {
                    fragment.listView.setVisibility(View.GONE);
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.emptyText.setText(fragment.getString(R.string.no_recoved_reocder));
                } else {
                    fragment.listView.setVisibility(View.VISIBLE);
                    fragment.emptyView.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
