/*
 * Fills IndexActivity's borrow list from a list response and keeps a cached copy. The refresh flag
 * picks the mode: 1 replaces the list and saves it under "borrow_list", and any other value
 * appends the page to what is shown. Each item becomes a BorrowInfo whose account is scaled to
 * ten-thousands and whose progress copies the sold scale. On a JSON error the shown list is
 * replaced by the cached one.
 */
package com.belnodex.wangcai.homepage.activities;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BorrowInfo;
import unnamed.BorrowListAdapter;

final class BorrowListCallback implements ImageLoaderManager.JsonCallback {
    final IndexActivity activity;

    BorrowListCallback(IndexActivity indexactivity, int refresh) {
        activity = indexactivity;
        this.refresh = refresh;
    }

    @Override
    public final void onResponse(JSONObject jsonobject) {
        // Called before anything else, so it runs for every response, whatever its result.
        IndexActivity.finishRefreshing(activity);
        try {
            // Any result other than "SUCCESS" leaves the list and adapter untouched. A missing
            // result key makes getString throw, which takes the cache path below.
            if (TextUtils.equals(jsonobject.getString("result"), "SUCCESS")) {
                // Clearing happens before parsing, so if a later item fails, the catch still
                // replaces the contents with the cache.
                if (refresh == 1)
                    activity.borrowList.clear();
                JSONArray jsonarray = jsonobject.getJSONArray("data");
                for (int i = 0; i < jsonarray.length(); i++) {
                    // Each array element is turned into text and parsed again into its own
                    // JSONObject.
                    JSONObject itemJson = NBSJSONObjectInstrumentation.init(jsonarray.get(i).toString());
                    BorrowInfo borrowinfo = new BorrowInfo();
                    // Account is kept in units of ten thousand
                    borrowinfo.account = String.valueOf(itemJson.getDouble("account") / 10000D);
                    if (itemJson.has("addtime"))
                        borrowinfo.addTime = itemJson.getString("addtime");
                    if (itemJson.has("borrow_account_wait"))
                        borrowinfo.borrowAccountWait = itemJson.getString("borrow_account_wait");
                    if (itemJson.has("borrow_account_yes"))
                        borrowinfo.borrowAccountYes = itemJson.getString("borrow_account_yes");
                    if (itemJson.has("borrow_account_scale"))
                        borrowinfo.borrowAccountScale = itemJson.getString("borrow_account_scale");
                    // The row's ring shows the sold share; without a scale it stays at "0".
                    if (borrowinfo.borrowAccountScale != null)
                        borrowinfo.progress = borrowinfo.borrowAccountScale;
                    if (itemJson.has("borrow_apr"))
                        borrowinfo.borrowApr = itemJson.getString("borrow_apr");
                    if (itemJson.has("borrow_end_time"))
                        borrowinfo.borrowEndTime = itemJson.getString("borrow_end_time");
                    if (itemJson.has("borrow_full_status"))
                        borrowinfo.borrowFullStatus = itemJson.getString("borrow_full_status");
                    if (itemJson.has("borrow_nid"))
                        borrowinfo.borrowNid = itemJson.getString("borrow_nid");
                    if (itemJson.has("borrow_period"))
                        borrowinfo.borrowPeriod = itemJson.getString("borrow_period");
                    if (itemJson.has("borrow_status"))
                        borrowinfo.borrowStatus = itemJson.getString("borrow_status");
                    if (itemJson.has("name"))
                        borrowinfo.name = itemJson.getString("name");
                    if (itemJson.has("repay_account_wait"))
                        borrowinfo.repayAccountWait = itemJson.getString("repay_account_wait");
                    if (itemJson.has("repay_account_yes"))
                        borrowinfo.repayAccountYes = itemJson.getString("repay_account_yes");
                    if (itemJson.has("repay_advance_status"))
                        borrowinfo.repayAdvanceStatus = itemJson.getString("repay_advance_status");
                    if (itemJson.has("status"))
                        borrowinfo.status = itemJson.getString("status");
                    if (itemJson.has("tender_account_max"))
                        borrowinfo.tenderAccountMax = itemJson.getString("tender_account_max");
                    if (itemJson.has("tender_account_min"))
                        borrowinfo.tenderAccountMin = itemJson.getString("tender_account_min");
                    if (itemJson.has("username"))
                        borrowinfo.username = itemJson.getString("username");
                    if (itemJson.has("vip_sign"))
                        borrowinfo.vipSign = itemJson.getString("vip_sign");
                    if (itemJson.has("borrow_contents"))
                        borrowinfo.borrowContents = itemJson.getString("borrow_contents");
                    if (itemJson.has("borrow_use"))
                        borrowinfo.borrowUse = itemJson.getString("borrow_use");
                    if (itemJson.has("borrow_valid_time"))
                        borrowinfo.borrowValidTime = itemJson.getString("borrow_valid_time");
                    // Items are added one by one, so a failure midway has already added the
                    // earlier items, and the catch then discards them along with the rest.
                    activity.borrowList.add(borrowinfo);
                }
                // Only full reloads are cached, after every item has been added, so an appended
                // page never reaches the cache.
                if (refresh == 1)
                    activity.dataHelper.saveList("borrow_list", activity.borrowList);
                // The first successful response creates the adapter over the activity's list and
                // attaches it to the list view. Later responses only call notifyDataSetChanged.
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
            // After a refresh the cache holds the last full reload. After an append error, the
            // pages appended since that reload are dropped.
            activity.borrowList.addAll(activity.dataHelper.loadList("borrow_list"));
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Set once at construction and compared only with 1, so every other value means append without
     * caching.
     */
    final int refresh;
}
