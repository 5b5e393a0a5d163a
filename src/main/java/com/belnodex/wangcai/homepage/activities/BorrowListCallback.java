package com.belnodex.wangcai.homepage.activities;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BorrowInfo;
import unnamed.BorrowListAdapter;

/**
 * Handles one page of the borrow list. A refresh value of 1 rebuilds the list from scratch and
 * re-caches it. Any other value appends the page to the rows already held.
 */
final class BorrowListCallback implements ImageLoaderManager.JsonCallback {
    final IndexActivity activity;

    BorrowListCallback(IndexActivity indexactivity, int refresh) {
        activity = indexactivity;
        this.refresh = refresh;
    }

    @Override
    public final void onResponse(JSONObject jsonobject) {
        // Stopped first so the refreshing indicator ends even when the result is not SUCCESS or
        // parsing throws.
        IndexActivity.finishRefreshing(activity);
        try {
            // Any other result value adds nothing and leaves the adapter untouched.
            if (TextUtils.equals(jsonobject.getString("result"), "SUCCESS")) {
                if (refresh == 1)
                    activity.borrowList.clear();
                JSONArray jsonarray = jsonobject.getJSONArray("data");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject1 = NBSJSONObjectInstrumentation.init(jsonarray.get(i).toString());
                    // account is the only required key: if it is missing, getDouble throws and the
                    // rest of the page is dropped. Example: 150000 is stored as "15.0".
                    BorrowInfo borrowinfo = new BorrowInfo();
                    // Account is kept in units of ten thousand
                    borrowinfo.account = String.valueOf(jsonobject1.getDouble("account") / 10000D);
                    // The remaining keys are optional; an absent key leaves that BorrowInfo field
                    // at its default.
                    if (jsonobject1.has("addtime"))
                        borrowinfo.addTime = jsonobject1.getString("addtime");
                    if (jsonobject1.has("borrow_account_wait"))
                        borrowinfo.borrowAccountWait = jsonobject1.getString("borrow_account_wait");
                    if (jsonobject1.has("borrow_account_yes"))
                        borrowinfo.borrowAccountYes = jsonobject1.getString("borrow_account_yes");
                    if (jsonobject1.has("borrow_account_scale"))
                        borrowinfo.borrowAccountScale = jsonobject1.getString("borrow_account_scale");
                    // The row's ring shows the sold share; without a scale it stays at "0".
                    if (borrowinfo.borrowAccountScale != null)
                        borrowinfo.progress = borrowinfo.borrowAccountScale;
                    if (jsonobject1.has("borrow_apr"))
                        borrowinfo.borrowApr = jsonobject1.getString("borrow_apr");
                    if (jsonobject1.has("borrow_end_time"))
                        borrowinfo.borrowEndTime = jsonobject1.getString("borrow_end_time");
                    if (jsonobject1.has("borrow_full_status"))
                        borrowinfo.borrowFullStatus = jsonobject1.getString("borrow_full_status");
                    if (jsonobject1.has("borrow_nid"))
                        borrowinfo.borrowNid = jsonobject1.getString("borrow_nid");
                    if (jsonobject1.has("borrow_period"))
                        borrowinfo.borrowPeriod = jsonobject1.getString("borrow_period");
                    if (jsonobject1.has("borrow_status"))
                        borrowinfo.borrowStatus = jsonobject1.getString("borrow_status");
                    if (jsonobject1.has("name"))
                        borrowinfo.name = jsonobject1.getString("name");
                    if (jsonobject1.has("repay_account_wait"))
                        borrowinfo.repayAccountWait = jsonobject1.getString("repay_account_wait");
                    if (jsonobject1.has("repay_account_yes"))
                        borrowinfo.repayAccountYes = jsonobject1.getString("repay_account_yes");
                    if (jsonobject1.has("repay_advance_status"))
                        borrowinfo.repayAdvanceStatus = jsonobject1.getString("repay_advance_status");
                    if (jsonobject1.has("status"))
                        borrowinfo.status = jsonobject1.getString("status");
                    if (jsonobject1.has("tender_account_max"))
                        borrowinfo.tenderAccountMax = jsonobject1.getString("tender_account_max");
                    if (jsonobject1.has("tender_account_min"))
                        borrowinfo.tenderAccountMin = jsonobject1.getString("tender_account_min");
                    if (jsonobject1.has("username"))
                        borrowinfo.username = jsonobject1.getString("username");
                    if (jsonobject1.has("vip_sign"))
                        borrowinfo.vipSign = jsonobject1.getString("vip_sign");
                    if (jsonobject1.has("borrow_contents"))
                        borrowinfo.borrowContents = jsonobject1.getString("borrow_contents");
                    if (jsonobject1.has("borrow_use"))
                        borrowinfo.borrowUse = jsonobject1.getString("borrow_use");
                    if (jsonobject1.has("borrow_valid_time"))
                        borrowinfo.borrowValidTime = jsonobject1.getString("borrow_valid_time");
                    activity.borrowList.add(borrowinfo);
                }
                // Only a refresh writes the cache, so the cache holds the list as rebuilt by a
                // refresh plus this page.
                if (refresh == 1)
                    activity.dataHelper.saveList("borrow_list", activity.borrowList);
                // The first successful response creates the adapter over the activity's list and
                // attaches it. Later responses reuse that adapter and only signal a data change.
                if (activity.adapter == null && activity.borrowList != null) {
                    activity.adapter = new BorrowListAdapter(activity, activity.borrowList);
                    activity.listView.setAdapter(activity.adapter);
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            // Fall back to the cached list, in the list the adapter shows
            activity.borrowList.clear();
            activity.borrowList.addAll(activity.dataHelper.loadList("borrow_list"));
            activity.adapter.notifyDataSetChanged();
        }
    }

    final int refresh;
}
